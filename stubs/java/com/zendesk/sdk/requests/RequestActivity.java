/*
 * Stand-in for the legacy Zendesk SDK (v1) RequestActivity: the screen of a new support request. The
 * support service cannot be reached here: the screen shows its title only.
 */
package com.zendesk.sdk.requests;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RequestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Support request");
        setContentView(textView);
    }
}
