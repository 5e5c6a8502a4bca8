/*
 * Stand-in for the Zendesk Chat SDK's ChatConfiguration: chat options handed to the messaging screen.
 */
package zendesk.chat;

import zendesk.configurations.Configuration;

public class ChatConfiguration implements Configuration {

    private final boolean mAgentAvailabilityEnabled;

    private ChatConfiguration(boolean agentAvailabilityEnabled) {
        mAgentAvailabilityEnabled = agentAvailabilityEnabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private boolean mAgentAvailabilityEnabled = true;

        public Builder withAgentAvailabilityEnabled(boolean enabled) {
            mAgentAvailabilityEnabled = enabled;
            return this;
        }

        public ChatConfiguration build() {
            return new ChatConfiguration(mAgentAvailabilityEnabled);
        }
    }
}
