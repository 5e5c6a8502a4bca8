/*
 * Stand-in for the Zendesk Chat SDK's entry point: Chat.INSTANCE.providers() gives the chat providers.
 */
package zendesk.chat;

public enum Chat {
    INSTANCE;

    private final Providers mProviders = new Providers();

    public Providers providers() {
        return mProviders;
    }
}
