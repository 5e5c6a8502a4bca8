/*
 * Stand-in for the Zendesk Support SDK's ZendeskCallback: receives the answer of a support provider.
 */
package com.zendesk.service;

public abstract class ZendeskCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
