package com.norlatra.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.norlatra.R;
import com.norlatra.ToolsAndConstants.BuildConstants;

/**
 * Compose screen for a new e-mail, opened with its recipients.
 */
public class ComposerActivity extends BasicsActivity {

    /**
     * The intent that opens the composer with a new e-mail to support.
     */
    public static Intent prepareIntentForFAQ(Context context) {
        Intent intent = new Intent(context, ComposerActivity.class);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{BuildConstants.SUPPORT_EMAIL});
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composer);

        String[] recipients = getIntent().getStringArrayExtra(Intent.EXTRA_EMAIL);
        if (recipients != null) {
            EditText toView = findViewById(R.id.etTo);
            toView.setText(TextUtils.join(", ", recipients));
        }
    }
}
