/*
 * Stand-in for the Zendesk SDK's screen Configuration: options handed to a support screen, carried in
 * its Intent.
 */
package zendesk.configurations;

import java.io.Serializable;

public interface Configuration extends Serializable {

    /** The Intent extra of a screen that holds the configurations it was shown with (an ArrayList). */
    String EXTRA_CONFIGURATIONS = "zendesk.configurations";
}
