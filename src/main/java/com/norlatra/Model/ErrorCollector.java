package com.norlatra.Model;

/**
 * The reason the last operation of an engine failed; null while nothing failed.
 */
public class ErrorCollector {

    private String mErrorReason = null;

    public void setErrorReason(String errorReason) {
        mErrorReason = errorReason;
    }

    public String getErrorReason() {
        return mErrorReason;
    }
}
