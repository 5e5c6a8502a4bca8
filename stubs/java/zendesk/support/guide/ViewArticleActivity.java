/*
 * Stand-in for the Zendesk Support SDK's article screen. The help centre is a remote service that
 * cannot be reached here: the screen shows the id of the article it was asked to show.
 */
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import zendesk.configurations.Configuration;

public class ViewArticleActivity extends Activity {

    public static final String EXTRA_ARTICLE_ID = "zendesk.article_id";

    /** Options for the articles that another screen opens. */
    public static Builder builder() {
        return new Builder(null);
    }

    public static Builder builder(long articleId) {
        return new Builder(articleId);
    }

    /** The builder is also the configuration that config() hands to another screen. */
    public static class Builder implements Configuration {

        private final Long mArticleId;

        Builder(Long articleId) {
            mArticleId = articleId;
        }

        public Builder withContactUsButtonVisible(boolean visible) {
            return this;
        }

        public Configuration config() {
            return this;
        }

        public void show(Context context, Configuration... configurations) {
            Intent intent = new Intent(context, ViewArticleActivity.class);
            if (mArticleId != null) {
                intent.putExtra(EXTRA_ARTICLE_ID, mArticleId.longValue());
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Article " + getIntent().getLongExtra(EXTRA_ARTICLE_ID, 0));
        setContentView(textView);
    }
}
