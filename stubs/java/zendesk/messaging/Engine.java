/*
 * Stand-in for the Zendesk SDK's messaging Engine: a conversation partner of the messaging screen
 * (answer bot, chat).
 */
package zendesk.messaging;

public interface Engine {
}
