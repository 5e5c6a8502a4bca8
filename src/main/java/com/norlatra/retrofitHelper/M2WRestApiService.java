/*
 * Builds Retrofit clients for the Mail2WorldApi interface against three base URLs and keeps each
 * in a static field. Each create method therefore builds its client on the first call only and
 * returns the same instance afterwards. Every client uses lenient Gson parsing, the RxJava call
 * adapter, and one timeout value for both reading and connecting.
 */
package com.norlatra.retrofitHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norlatra.ToolsAndConstants.BuildConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class M2WRestApiService
{
    private static Mail2WorldApi sM2WRestService;
    private static Mail2WorldApi sM2WImapRestService;
    private static Mail2WorldApi sM2WSyncRestService;
    private static Mail2WorldApi sM2WSyncRestServiceF;

    public static Mail2WorldApi createM2WRestService()
    {
        if (sM2WRestService == null)
        {
            // 120000 ms is two minutes; the IMAP and sync clients below use 180000 ms, three
            // minutes.
            sM2WRestService = prepareApi(120000, BuildConstants.RESTAPI);
        }
        return sM2WRestService;
    }

    public static Mail2WorldApi createM2WImapRestService()
    {
        if (sM2WImapRestService == null)
        {
            sM2WImapRestService = prepareApi(180000, BuildConstants.IMAPRESTAPI);
        }
        return sM2WImapRestService;
    }

    public static Mail2WorldApi createM2WSyncRestService()
    {
        if (sM2WSyncRestService == null)
        {
            sM2WSyncRestService = prepareApi(180000, BuildConstants.SYNCAPI);
        }
        return sM2WSyncRestService;
    }

    private static Mail2WorldApi prepareApi(int ms, String API_BASE_URL)
    {
        // The norlatra.server property (e.g. http://127.0.0.1:8080) replaces the scheme and host.
        String server = System.getProperty("norlatra.server");
        // The property is read only when a client is first built, because the clients are cached.
        // The regex swaps only the leading scheme and authority, so the base URL's path is kept.
        if (server != null)
            API_BASE_URL = API_BASE_URL.replaceFirst("^[a-z]+://[^/]+", server);

        Gson gson =  new GsonBuilder()
                .setLenient()
                .create();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        addLogging(builder);

        OkHttpClient client = builder
                .readTimeout(ms, TimeUnit.MILLISECONDS)
                .connectTimeout(ms,TimeUnit.MILLISECONDS)
                .build();

        Retrofit mRetrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(API_BASE_URL + "/")
                .client(client)
                .build();
        return mRetrofit.create(Mail2WorldApi.class);
    }

    private static OkHttpClient.Builder addLogging(OkHttpClient.Builder builder)
    {
        return builder;
    }
}
