package com.norlatra.Activities;

import android.content.Intent;
import android.os.Bundle;

import com.norlatra.Activities.Settings.AddAccountSettingsActivity;
import com.norlatra.R;

/**
 * The first screen while no account is usable: it leads to the add-account screen.
 */
public class SplashScreenActivity extends BasicsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        findViewById(R.id.btnSignIn).setOnClickListener(v -> {
            startActivity(new Intent(this, AddAccountSettingsActivity.class));
        });
    }
}
