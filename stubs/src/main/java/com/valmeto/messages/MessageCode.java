/*
 * Stand-in for the platform's message catalogue support: the type of every message enum
 * (CcmMsg, DcsMsg, LicMsg...). Each constant carries its plain message text.
 */
package com.valmeto.messages;

public interface MessageCode
{
    String name();

    /** @return the message text, with {0}, {1}... for its arguments */
    String getText();

    default InfaMessage getInfaMessage(Object... args)
    {
        return new InfaMessage(this, args);
    }
}
