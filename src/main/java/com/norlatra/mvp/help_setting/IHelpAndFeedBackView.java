/*
 * Screens the help presenter can open through this view, one method each.
 */
package com.norlatra.mvp.help_setting;

public interface IHelpAndFeedBackView {
    void startContactUsScreen();
    void startZenDescScreen(Long[] sectionIDs);
    void startChatScreen();
}
