package com.norlatra.Dialogs;

/**
 * Fragment tags under which dialogs are shown.
 */
public class DialogTags {
    public static final String FORGOT_PIN = "forgot_pin";
}
