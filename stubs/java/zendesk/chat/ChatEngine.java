/*
 * Stand-in for the Zendesk Chat SDK's engine of the messaging screen.
 */
package zendesk.chat;

import zendesk.messaging.Engine;

public class ChatEngine implements Engine {

    private ChatEngine() {
    }

    public static Engine engine() {
        return new ChatEngine();
    }
}
