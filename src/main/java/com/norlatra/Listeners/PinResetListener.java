package com.norlatra.Listeners;

/**
 * The screen that started a PinResetTask. The task ends the flow itself while a listener is set;
 * a released task does nothing when it finishes.
 */
public interface PinResetListener {
}
