/*
 * Stand-in for the platform's localized message: a message code with its arguments, formatted
 * with java.text.MessageFormat.
 */
package com.valmeto.messages;

import java.io.Serializable;
import java.text.MessageFormat;

public class InfaMessage implements Serializable
{
    private final MessageCode code;
    private final Object[] args;

    public InfaMessage(MessageCode code, Object[] args)
    {
        this.code = code;
        this.args = args == null ? new Object[0] : args;
    }

    public MessageCode getMessageCode()
    {
        return code;
    }

    public Object[] getArguments()
    {
        return args;
    }

    public String getMessage()
    {
        return MessageFormat.format(code.getText().replace("'", "''"), args);
    }

    public String getMessageWithCode()
    {
        return code.name() + ": " + getMessage();
    }

    @Override
    public String toString()
    {
        return getMessageWithCode();
    }
}
