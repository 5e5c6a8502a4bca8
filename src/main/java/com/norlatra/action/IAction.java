package com.norlatra.action;

import android.content.Intent;

/**
 * A command that runs on the extras of the intent it is handed.
 */
public interface IAction {

    void use(Intent intent);
}
