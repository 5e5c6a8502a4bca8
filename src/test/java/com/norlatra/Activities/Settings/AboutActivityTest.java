/*
 * Builds the About screen, checks the version text and the number of list rows, then clicks each
 * row in turn. getNextStartedActivity takes each recorded intent off the shadow, so the next call
 * returns the intent of the next click. The rows open, in order, the help settings screen, a
 * help-article screen with a fixed article id, and a view intent for the app's store page.
 */
package com.norlatra.Activities.Settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zendesk.support.guide.ViewArticleActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void eachRowOpensItsTarget() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text is compared as a literal, so it depends on the version name of the
        // build under test.
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        // This build shows no FAQ or user-guide rows: help, privacy policy, rate the app.
        RecyclerView list = activity.findViewById(R.id.RecyclerViewSettingsList);
        assertEquals(3, list.getChildCount());

        list.getChildAt(0).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpSettingsActivity.class.getName(), help.getComponent().getClassName());

        list.getChildAt(1).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewArticleActivity.class.getName(), privacy.getComponent().getClassName());
        // The default of 0 means that a missing article-id extra fails the comparison.
        assertEquals(360019268753L, privacy.getLongExtra(ViewArticleActivity.EXTRA_ARTICLE_ID, 0));

        list.getChildAt(2).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.norlatra", rate.getDataString());
    }
}
