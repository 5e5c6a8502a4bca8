package com.norlatra.retrofitHelper.netModel;

import com.google.gson.annotations.SerializedName;

/**
 * Every answer of the server; a null error means success.
 */
public class BaseResponse {
    @SerializedName("error")
    private String error;

    public String getError() {
        return error;
    }
}
