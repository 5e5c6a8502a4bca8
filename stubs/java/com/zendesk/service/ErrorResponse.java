/*
 * Stand-in for the Zendesk Support SDK's ErrorResponse: why a support provider's request failed.
 */
package com.zendesk.service;

public class ErrorResponse {

    private final String mReason;

    public ErrorResponse(String reason) {
        mReason = reason;
    }

    public String getReason() {
        return mReason;
    }
}
