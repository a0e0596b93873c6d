/*
 * Stand-in for the platform's exception for a configuration error.
 */
package com.valmeto.isp.corecommon.exceptions;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.MessageCode;

public class ISPConfigException extends ISPException
{
    public ISPConfigException(MessageCode code, Object... args)
    {
        super(code, args);
    }

    public ISPConfigException(InfaMessage message)
    {
        super(message);
    }

    public ISPConfigException(Throwable cause)
    {
        super(cause);
    }

    public ISPConfigException(Throwable cause, MessageCode code, Object... args)
    {
        super(cause, code, args);
    }
}
