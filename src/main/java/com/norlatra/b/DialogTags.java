package com.norlatra.b;

/**
 * Fragment tags under which dialogs are shown.
 */
public class DialogTags {
    public static final String FORGOT_PIN = "forgot_pin";
}
