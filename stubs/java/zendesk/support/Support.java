/*
 * Stand-in for the Zendesk Support SDK's entry point: Support.INSTANCE.provider() gives the providers.
 */
package zendesk.support;

public enum Support {
    INSTANCE;

    private final ProviderStore mProviderStore = new ProviderStore();

    public ProviderStore provider() {
        return mProviderStore;
    }
}
