package com.norlatra.Model.AppDataEngine;

/**
 * The messages of the accounts.
 */
public class MessageEngine {

    /**
     * The star colour of a message of a hosted account, or the flag of an IMAP account's message;
     * NONE takes the star or flag away.
     */
    public enum MessageFlagType {
        NONE, RED, ORANGE, YELLOW, GREEN, BLUE, FLAGGED
    }
}
