/*
 * Stand-in for the platform's exception for a fatal error.
 */
package com.valmeto.isp.corecommon.exceptions;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.MessageCode;

public class ISPHardException extends ISPException
{
    public ISPHardException(MessageCode code, Object... args)
    {
        super(code, args);
    }

    public ISPHardException(InfaMessage message)
    {
        super(message);
    }

    public ISPHardException(Throwable cause)
    {
        super(cause);
    }

    public ISPHardException(Throwable cause, MessageCode code, Object... args)
    {
        super(cause, code, args);
    }
}
