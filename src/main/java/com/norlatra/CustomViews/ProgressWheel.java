package com.norlatra.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinning progress indicator, shown while a screen waits for work that runs in the background.
 */
public class ProgressWheel extends ProgressBar
{
    public ProgressWheel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setIndeterminate(true);
    }
}
