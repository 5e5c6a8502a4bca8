/*
 * Holds only int constants in nested static classes, one class per settings screen or sub-screen,
 * with no state and no methods. Each group takes its own block of hundreds (100s for the top
 * level, 200s for accounts, on up to the 800s for help), so no value repeats anywhere in the file
 * and dividing an id by 100 tells which group it belongs to.
 */
package com.norlatra.Model.DisplayModel.Settings.modelNew;

/**
 * Row type ids of the settings screens, grouped as the screens are nested. A screen compares them
 * with ==, so they are distinct within each screen.
 */
public class SettingsViewModel
{
    /**
     * Rows of the top-level settings screen, the 100 block.
     */
    public static class Settings
    {
        public static final int ACCOUNTS = 100;
        public static final int NOTIFICATION_ACTIONS = 101;
        public static final int IMPORTANT_EMAILS = 102;
    }

    public static class Accounts
    {
        public static final int ADD_ACCOUNT = 200;
        public static final int ACCOUNT = 201;
        public static final int DEFAULT_ACCOUNT = 202;

        /**
         * Rows of one account's screen; it is nested under Accounts but starts a new block at 300
         * instead of continuing the 200s.
         */
        public static class Account
        {
            public static final int SYNC = 300;
            public static final int AVATAR = 301;
            public static final int NAME = 302;
            public static final int ALIAS = 303;
            public static final int FORGOT = 304;
            public static final int CHANGE = 305;

            /**
             * Switches on an account's sync screen, 400 to 404.
             */
            public static class Sync
            {
                public static final int SYNC_CONTACTS = 400;
                public static final int SYNC_CALENDAR = 401;
                public static final int SYNC_PHOTO = 402;
                public static final int SYNC_VIDEO = 403;
                public static final int SYNC_AUTO = 404;
            }
        }
    }

    /**
     * Holds no ids of its own; only its nested notification groups do.
     */
    public static class Mail
    {
        public static class Notifications
        {
            public static class NotificationActions
            {
                public static final int ACTION_1 = 500;
                public static final int ACTION_2 = 501;
                public static final int ACTION_3 = 502;
                public static final int RESTORE_DEFAULT = 503;
            }

            /**
             * Holds no ids directly; ImportantEmails inside it carries the 600 block.
             */
            public static class SmartNotifications
            {
                public static class ImportantEmails
                {
                    public static final int SENT_TO_ME_ONLY = 600;
                    public static final int WITH_HIGH_PRIORITY_STATUS = 601;
                    public static final int WITH_HIGH_URGENCY_STATUS = 602;
                }
            }
        }
    }

    public static class About
    {
        public static final int HELP_SETTINGS = 700;
        public static final int FAQ_SETTINGS = 701;
        public static final int USER_GUIDE_SETTINGS = 702;
        public static final int ZENDESK_PRIVACY_POLICY = 703;
        public static final int RATE_SETTING = 704;
    }

    /**
     * Help rows take the 800 block, after About's 700s, so an id from one of these menus never
     * matches a row of the other.
     */
    public static class Help
    {
        public static final int CONTACT_US = 800;
        public static final int HELP_CENTER = 801;
        public static final int CHAT = 802;
    }
}
