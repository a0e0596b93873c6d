/*
 * Stand-in for the platform's exception for an internal error.
 */
package com.valmeto.isp.corecommon.exceptions;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.MessageCode;

public class ISPInternalException extends ISPException
{
    public ISPInternalException(MessageCode code, Object... args)
    {
        super(code, args);
    }

    public ISPInternalException(InfaMessage message)
    {
        super(message);
    }

    public ISPInternalException(Throwable cause)
    {
        super(cause);
    }

    public ISPInternalException(Throwable cause, MessageCode code, Object... args)
    {
        super(cause, code, args);
    }
}
