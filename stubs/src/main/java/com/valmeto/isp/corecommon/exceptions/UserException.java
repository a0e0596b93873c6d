/*
 * Stand-in for the platform's exception for an error caused by the caller.
 */
package com.valmeto.isp.corecommon.exceptions;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.MessageCode;

public class UserException extends ISPException
{
    public UserException(MessageCode code, Object... args)
    {
        super(code, args);
    }

    public UserException(InfaMessage message)
    {
        super(message);
    }

    public UserException(Throwable cause)
    {
        super(cause);
    }

    public UserException(Throwable cause, MessageCode code, Object... args)
    {
        super(cause, code, args);
    }
}
