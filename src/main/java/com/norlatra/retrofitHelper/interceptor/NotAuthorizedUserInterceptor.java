package com.norlatra.retrofitHelper.interceptor;

import java.net.HttpURLConnection;

/**
 * Tells a not-authorized answer (the account's token is no longer valid) from other HTTP codes.
 */
public class NotAuthorizedUserInterceptor
{
    public NotAuthorizedUserInterceptor(long memberId, String email)
    {
    }

    public boolean processNotAuthorizedError(int httpCode)
    {
        return httpCode == HttpURLConnection.HTTP_UNAUTHORIZED;
    }
}
