package com.norlatra.callback;

/**
 * The message detail screen as the callback of its background tasks.
 */
public interface IHeadedMessageDetailActivityCallback {
}
