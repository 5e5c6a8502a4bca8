/*
 * Stand-in for the legacy Zendesk SDK (v1) RequestActivity: the screen of a new support request. The
 * support service cannot be reached here: the screen shows the subject of the request it was opened for.
 */
package com.zendesk.sdk.requests;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RequestActivity extends Activity {

    public static final String EXTRA_SUBJECT = "zendesk.request_subject";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String subject = getIntent().getStringExtra(EXTRA_SUBJECT);
        TextView textView = new TextView(this);
        textView.setText("Support request" + (subject == null ? "" : "\n" + subject));
        setContentView(textView);
    }
}
