package com.norlatra.Activities;

import android.os.Bundle;

import com.norlatra.R;

/**
 * The main screen of a signed-in user.
 */
public class MainActivity extends BasicsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
