/*
 * Stand-in for the Zendesk SDK's messaging screen. The answer bot and chat are remote services that
 * cannot be reached here: the screen lists the engines it was asked to talk through.
 */
package zendesk.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import zendesk.configurations.Configuration;

public class MessagingActivity extends Activity {

    /** The simple class names of the engines, in the order given. */
    public static final String EXTRA_ENGINES = "zendesk.engines";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private String[] mEngines = new String[0];

        public Builder withEngines(Engine... engines) {
            mEngines = new String[engines.length];
            for (int i = 0; i < engines.length; i++) {
                mEngines[i] = engines[i].getClass().getSimpleName();
            }
            return this;
        }

        public void show(Context context, Configuration... configurations) {
            Intent intent = new Intent(context, MessagingActivity.class);
            intent.putExtra(EXTRA_ENGINES, mEngines);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder("Messaging");
        String[] engines = getIntent().getStringArrayExtra(EXTRA_ENGINES);
        if (engines != null) {
            for (String engine : engines) {
                text.append('\n').append(engine);
            }
        }
        TextView textView = new TextView(this);
        textView.setText(text);
        setContentView(textView);
    }
}
