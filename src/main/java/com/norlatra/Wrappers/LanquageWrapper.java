/*
 * Wraps a context in a new one whose copied configuration carries the given locale and its layout
 * direction, leaving the base context's configuration untouched. Wrap also sets the JVM default
 * locale as a side effect.
 */
package com.norlatra.Wrappers;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * A context whose resources resolve in the given locale, with its layout direction.
 */
public class LanquageWrapper extends ContextWrapper {

    public LanquageWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return new LanquageWrapper(context.createConfigurationContext(configuration));
    }
}
