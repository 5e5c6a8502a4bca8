package com.norlatra.callback;

/**
 * The composer screen as the callback of its background tasks.
 */
public interface IComposerActivityCallBack {
}
