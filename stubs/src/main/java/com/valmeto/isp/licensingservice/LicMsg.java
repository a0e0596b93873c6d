/*
 * Stand-in for the licensing service's message catalogue.
 */
package com.valmeto.isp.licensingservice;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.MessageCode;

public enum LicMsg implements MessageCode
{
    LICENSE_EXPIRED_KEY("The license key expired on {0}."),
    LICENSE_NOT_VALIDATED("License {0} is refused: no license server is available to validate its keys.");

    private final String text;

    LicMsg(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    /** @return the message of the code with the arguments */
    public static InfaMessage getInfaMessage(LicMsg code, Object[] args)
    {
        return new InfaMessage(code, args);
    }
}
