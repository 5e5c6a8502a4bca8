/*
 * Navigation callbacks the about presenter uses for row clicks and for loaded help sections.
 */
package com.norlatra.mvp.about;

public interface IAboutView {
    void startHelpScreen();
    void startPrivacyPolicyScreen();
    void startUserGuideScreen();
    void startFaqScreen();
    void startRateScreen();

    void startZenDescScreen(Long... ids);
}
