/*
 * Shows the About settings screen: a logo, a settings list whose items come from an
 * AboutPresenter, and version and build-date labels whose wording and order depend on the app
 * language. The presenter is created before the list is built because it supplies the list
 * contents. Item clicks are forwarded to it by item type. It then calls back into this activity
 * through the IAboutView methods, which open the help screen, web documents, the store page or
 * Zendesk help-centre articles. The build date in the labels comes from a fixed date string,
 * reformatted for the app language's locale.
 */
package com.norlatra.Activities.Settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Adapters.SettingsListAdapter;
import com.norlatra.Adapters.WrapContentLinearLayoutManager;
import com.norlatra.CustomViews.CustomActionBar;
import com.norlatra.Model.DisplayModel.Settings.SettingsItem;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.UserAppSettings;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WUserSettingsWrapper;
import com.norlatra.mvp.about.AboutPresenter;
import com.norlatra.mvp.about.IAboutPresenter;
import com.norlatra.mvp.about.IAboutView;
import com.norlatra.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import zendesk.configurations.Configuration;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.guide.ViewArticleActivity;

public class AboutActivity extends BasicSettingsActivity implements SettingsListAdapter.IOnItemClickListener,IAboutView {

    private static final String TAG = AboutActivity.class.getCanonicalName();

    /**
     * Documents opened in whatever app handles ACTION_VIEW for the URL: FAQ_URL is used by
     * startFaqScreen and USER_GUIDE_URL by startUserGuideScreen.
     */
    static final String FAQ_URL = "https://mail.provider.example/migration_info/EmailMigrationFAQ.pdf";
    static final String USER_GUIDE_URL = "https://mail.provider.example/migration_info/EmailMigrationAndroidApp.pdf";

    /**
     * Created in onCreate before initActivity, which reads the settings list from it; it is also
     * consulted by the up button and by every list click.
     */
    private IAboutPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_settings);

        // Must come before initActivity, because the adapter is filled from
        // mPresenter.getListOfSettings() there.
        mPresenter = new AboutPresenter(this);
        initActivity();
    }

    private void initActivity()
    {
        CustomActionBar titleBar = findViewById(R.id.CustomActionBar);
        titleBar.setActionBarType(CustomActionBar.ActionBarType.SETTINGS, isDarkMode);
        titleBar.setTitle(R.string.about);
        // The up button goes through onUpButtonClick so the presenter decides whether back
        // navigation happens.
        titleBar.setOnUpButtonClickListener((View view) -> { onUpButtonClick(view); });

        ImageView logoView = findViewById(R.id.ImageViewLogoAboutActivity);
        // isDarkMode, inherited from the base activity, picks the light envelope artwork for dark
        // mode.
        logoView.setImageResource(isDarkMode ? R.drawable.splash_screen_envelope_light_dark : R.drawable.splash_screen_envelope);

        RecyclerView settingsListView = findViewById(R.id.RecyclerViewSettingsList);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        settingsListView.setLayoutManager(linearLayoutManager);

        SettingsListAdapter settingsListAdapter = new SettingsListAdapter(this);
        settingsListAdapter.setOnItemClickListener(this);
        settingsListAdapter.setMode(isDarkMode);
        // The list is filled once here; this activity never rebuilds it afterwards.
        settingsListAdapter.setListOfSettings(mPresenter.getListOfSettings());
        settingsListView.setAdapter(settingsListAdapter);


        TextView versionName = findViewById(R.id.tv_version_name);
        TextView versionNumber = findViewById(R.id.tv_version);
        TextView versionText = findViewById(R.id.version);
        try
        {
            // Flags 0 because only versionName is needed; on NameNotFoundException the error is
            // logged and the three labels keep their layout text.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            // Chinese, Japanese and Turkish put the date first: with a formatted date of " March
            // 01, 2020" and version 3.1, the label becomes that date, a space, then version_text
            // filled with 3.1, and the separate version caption is hidden.
            if (M2WUserSettingsWrapper.getAppLanguage(this) == UserAppSettings.AppLanguage.CHINESE
                    || M2WUserSettingsWrapper.getAppLanguage(this) == UserAppSettings.AppLanguage.JAPANESE
                    || M2WUserSettingsWrapper.getAppLanguage(this) == UserAppSettings.AppLanguage.TURKISH)
            {
                versionText.setVisibility(View.GONE);
                versionNumber.setText(pInfo.versionName);
                versionName.setText(parseDateToddMMyyyy() + " " + getString(R.string.version_text, pInfo.versionName));
            }
            else
            {
                // Korean also hides the caption but keeps the date-last order used by the other
                // languages.
                if(M2WUserSettingsWrapper.getAppLanguage(this) == UserAppSettings.AppLanguage.KOREAN)
                {
                    versionText.setVisibility(View.GONE);
                }
                versionNumber.setText(pInfo.versionName);
                // version_text is filled with the versionFullDate resource here, not the version
                // name, and the formatted date is appended; its leading space separates the two.
                versionName.setText(getString(R.string.version_text, getString(R.string.versionFullDate)) + parseDateToddMMyyyy());
            }

        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.d(TAG, e.getMessage(), e);
        }
    }

    /**
     * Reads the application label through PackageManager; it is static so any Context can be
     * passed in.
     */
    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private void onUpButtonClick(View view)
    {
        // Back navigation happens only when the presenter's isClickProcess() returns true;
        // otherwise the tap does nothing.
        if(mPresenter.isClickProcess())
        {
            onBackPressed();
        }
    }

    @Override
    public void onClick(RecyclerView.ViewHolder holder, SettingsItem settingsItem) {
        // Only the item type is passed on; the presenter chooses which start...Screen callback to
        // invoke.
        mPresenter.handleOnClick(settingsItem.getItemType());
    }

    @Override
    public void onLongClick(RecyclerView.ViewHolder holder, SettingsItem settingsItem) {

    }

    @Override
    public void startHelpScreen()
    {
        startActivity(new Intent(this, HelpSettingsActivity.class));
    }

    @Override
    public void startFaqScreen()
    {
        Intent openFaqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FAQ_URL));
        startActivity(openFaqIntent);
    }

    @Override
    public void startUserGuideScreen()
    {
        Intent openUserGuideIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(USER_GUIDE_URL));
        startActivity(openUserGuideIntent);
    }

    @Override
    public void startRateScreen()
    {
        // Store URI built from this app's package id; if no app handles it,
        // ActivityNotFoundException is caught and a toast is shown instead of crashing.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e)
        {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void startZenDescScreen(Long... ids)
    {
        // Article-screen configuration with the contact-us button hidden, passed into show() so
        // articles opened from the help-centre list also hide it.
        Configuration configuration = ViewArticleActivity
                .builder()
                .withContactUsButtonVisible(false)
                .config();

        HelpCenterActivity.builder()
                .withContactUsButtonVisible(false)
                .withArticlesForSectionIds(new ArrayList<>(Arrays.asList(ids)))
                .show(this, configuration);
    }

    @Override
    public void startPrivacyPolicyScreen()
    {
        // Opens one help-centre article directly by a fixed id rather than a section list.
        ViewArticleActivity.builder(360019268753L)
                .withContactUsButtonVisible(false)
                .show(AboutActivity.this);
    }

    /**
     * Reformats a fixed date string from ddMMyyyy into " MMMM dd, yyyy" in the app language's
     * locale. Parsing uses Locale.ENGLISH so it does not depend on the device language. For
     * example, an input of 01032020 would give " March 01, 2020" in English, with the month name
     * translated for other locales; the leading space is part of the result.
     */
    public String parseDateToddMMyyyy()
    {
        UserAppSettings.AppLanguage appLanguage = M2WUserSettingsWrapper.getAppLanguage(this);
        SimpleDateFormat inputParser = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
        SimpleDateFormat outputFormatter = new SimpleDateFormat(" MMMM dd, yyyy", new Locale(appLanguage.getLocale()));
        // Stays null if parsing throws, and that null is returned to the caller.
        String newDateString = null;
        try
        {
            newDateString = outputFormatter.format(inputParser.parse("19022024"));
        }
        catch (ParseException e)
        {
            Log.d(TAG, "parseDateToddMMyyyy");
            e.printStackTrace();
        }
        return newDateString;
    }

}
