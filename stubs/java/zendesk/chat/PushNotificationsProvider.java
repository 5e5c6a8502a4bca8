/*
 * Stand-in for the Zendesk Chat SDK's PushNotificationsProvider. The chat service cannot be reached
 * here: the provider keeps the push token it was handed.
 */
package zendesk.chat;

public class PushNotificationsProvider {

    private volatile String mPushToken;

    PushNotificationsProvider() {
    }

    public void registerPushToken(String token) {
        mPushToken = token;
    }

    /** The token registered last, or null. */
    public String getPushToken() {
        return mPushToken;
    }
}
