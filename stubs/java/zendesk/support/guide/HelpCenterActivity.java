/*
 * Stand-in for the Zendesk Support SDK's help-centre screen. The help centre is a remote service that
 * cannot be reached here: the screen lists the sections it was asked to show.
 */
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import zendesk.configurations.Configuration;

public class HelpCenterActivity extends Activity {

    public static final String EXTRA_SECTION_IDS = "zendesk.section_ids";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private long[] mSectionIds = new long[0];

        /**
         * The flag is ignored in this stub; in the Zendesk SDK it decides whether the help-centre
         * screen shows a contact-us button.
         */
        public Builder withContactUsButtonVisible(boolean visible) {
            return this;
        }

        public Builder withArticlesForSectionIds(List<Long> sectionIds) {
            mSectionIds = new long[sectionIds.size()];
            for (int i = 0; i < mSectionIds.length; i++) {
                mSectionIds[i] = sectionIds.get(i);
            }
            return this;
        }

        public void show(Context context, Configuration... configurations) {
            Intent intent = new Intent(context, HelpCenterActivity.class);
            intent.putExtra(EXTRA_SECTION_IDS, mSectionIds);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder("Help centre");
        long[] sectionIds = getIntent().getLongArrayExtra(EXTRA_SECTION_IDS);
        if (sectionIds != null) {
            for (long id : sectionIds) {
                text.append("\nSection ").append(id);
            }
        }
        TextView textView = new TextView(this);
        textView.setText(text);
        setContentView(textView);
    }
}
