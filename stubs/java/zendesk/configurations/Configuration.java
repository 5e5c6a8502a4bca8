/*
 * Stand-in for the Zendesk SDK's screen Configuration: options handed to a support screen. The stand-in
 * screens have none of the options' controls (contact-us button, agent availability), so they apply none.
 */
package zendesk.configurations;

public interface Configuration {
}
