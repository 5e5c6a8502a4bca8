package com.norlatra.retrofitHelper;

import com.norlatra.retrofitHelper.netModel.BaseResponse;
import com.norlatra.retrofitHelper.netModel.FolderListResponse;
import com.norlatra.retrofitHelper.netModel.LoginResponse;
import com.norlatra.retrofitHelper.netModel.calendarModel.CalendarRootModel;
import com.norlatra.retrofitHelper.netModel.calendarModel.ReqItem;
import com.norlatra.retrofitHelper.netModel.calendarModel.ResCalendarRootModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's REST calls, made on the bases of M2WRestApiService. A failure carries "error".
 */
public interface Mail2WorldApi
{
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(@Field("email") String email, @Field("password") String password, @Field("device_id") String deviceId);

    /**
     * On the IMAP base.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> loginImap(@Field("email") String email, @Field("password") String password,
                                  @Field("imap_host") String imapHost, @Field("imap_port") String imapPort, @Field("smtp_host") String smtpHost,
                                  @Field("smtp_port") String smtpPort, @Field("account_type") String accountType, @Field("is_oauth") boolean isOAuth,
                                  @Field("device_id") String deviceId);

    @GET("folders")
    Call<FolderListResponse> getFolders(@Query("member_id") long memberId, @Query("token") String token);

    /**
     * Answers the whole new folder list.
     */
    @FormUrlEncoded
    @POST("folders/create")
    Call<FolderListResponse> createFolder(@Field("member_id") long memberId, @Field("token") String token,
                                          @Field("name") String name, @Field("parent_id") long parentId);

    @FormUrlEncoded
    @POST("folders/empty")
    Call<BaseResponse> emptyFolder(@Field("member_id") long memberId, @Field("token") String token, @Field("folder_id") long folderId);

    @FormUrlEncoded
    @POST("devices/register")
    Call<BaseResponse> registerDevice(@Field("member_id") long memberId, @Field("token") String token,
                                      @Field("device_id") String deviceId, @Field("push_token") String pushToken);

    /**
     * On the sync base: one page of the calendars changed after revision (all of them for a full load).
     */
    @GET("calendars")
    Call<CalendarRootModel> getCalendars(@Query("member_id") long memberId, @Query("token") String token, @Query("page") int page,
                                         @Query("page_size") int pageSize, @Query("full_load") boolean fullLoad, @Query("rev") long revision);

    /**
     * On the sync base: applies the phone's changed events, then answers one page of the events changed after
     * revision (all live ones for a full load).
     */
    @POST("calendars/events")
    Call<ResCalendarRootModel> syncCalendarEvents(@Query("member_id") long memberId, @Query("token") String token, @Query("page") int page,
                                                  @Query("page_size") int pageSize, @Query("full_load") boolean fullLoad, @Query("rev") long revision,
                                                  @Body List<ReqItem> changedEvents);
}
