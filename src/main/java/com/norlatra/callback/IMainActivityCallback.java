package com.norlatra.callback;

/**
 * The main screen as the callback of its background tasks.
 */
public interface IMainActivityCallback {
}
