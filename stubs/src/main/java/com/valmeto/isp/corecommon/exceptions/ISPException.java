/*
 * Stand-in for the platform's base exception: unchecked, carrying an InfaMessage (its code and
 * arguments) and an optional cause.
 */
package com.valmeto.isp.corecommon.exceptions;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.MessageCode;

public class ISPException extends RuntimeException
{
    private final InfaMessage infaMessage;

    public ISPException(MessageCode code, Object... args)
    {
        this(null, new InfaMessage(code, args));
    }

    public ISPException(InfaMessage message)
    {
        this(null, message);
    }

    public ISPException(Throwable cause)
    {
        this(cause, cause instanceof ISPException ? ((ISPException) cause).getInfaMessage() : null);
    }

    public ISPException(Throwable cause, MessageCode code, Object... args)
    {
        this(cause, new InfaMessage(code, args));
    }

    private ISPException(Throwable cause, InfaMessage message)
    {
        super(message != null ? message.getMessageWithCode() : (cause != null ? cause.toString() : null), cause);
        this.infaMessage = message;
    }

    public InfaMessage getInfaMessage()
    {
        return infaMessage;
    }

    public MessageCode getInfaMessageEnum()
    {
        return infaMessage == null ? null : infaMessage.getMessageCode();
    }

    public Object[] getMessageArguments()
    {
        return infaMessage == null ? new Object[0] : infaMessage.getArguments();
    }
}
