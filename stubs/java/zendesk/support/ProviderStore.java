/*
 * Stand-in for the Zendesk Support SDK's ProviderStore: the support service's providers.
 */
package zendesk.support;

public class ProviderStore {

    private final HelpCenterProvider mHelpCenterProvider = new HelpCenterProvider();

    ProviderStore() {
    }

    public HelpCenterProvider helpCenterProvider() {
        return mHelpCenterProvider;
    }
}
