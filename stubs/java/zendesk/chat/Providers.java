/*
 * Stand-in for the Zendesk Chat SDK's Providers: the chat service's providers.
 */
package zendesk.chat;

public class Providers {

    private final PushNotificationsProvider mPushNotificationsProvider = new PushNotificationsProvider();

    Providers() {
    }

    public PushNotificationsProvider pushNotificationsProvider() {
        return mPushNotificationsProvider;
    }
}
