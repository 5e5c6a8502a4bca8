/*
 * Stand-in for the Zendesk Answer Bot SDK's engine of the messaging screen.
 */
package zendesk.answerbot;

import zendesk.messaging.Engine;

public class AnswerBotEngine implements Engine {

    private AnswerBotEngine() {
    }

    public static Engine engine() {
        return new AnswerBotEngine();
    }
}
