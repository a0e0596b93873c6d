/*
 * Stand-in for the platform's unchecked illegal-argument exception, with a message code or a
 * plain message made by its factories.
 */
package com.valmeto.core.exception;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.MessageCode;

public class IllegalArgumentException extends java.lang.IllegalArgumentException
{
    public IllegalArgumentException(MessageCode code, Object... args)
    {
        super(new InfaMessage(code, args).getMessageWithCode());
    }

    private IllegalArgumentException(String message)
    {
        super(message);
    }

    public static IllegalArgumentException createEmptyStringArgumentException(String argumentName)
    {
        return new IllegalArgumentException("The argument " + argumentName + " must not be empty.");
    }

    public static IllegalArgumentException createNullArgumentException(String argumentName)
    {
        return new IllegalArgumentException("The argument " + argumentName + " must not be null.");
    }

    public static IllegalArgumentException createUnexpectedArgumentValueException(String argumentName,
            Class<?> expectedType, Class<?> actualType)
    {
        return new IllegalArgumentException("The argument " + argumentName + " has the unexpected type "
                + actualType.getName() + " where " + expectedType.getName() + " is expected.");
    }
}
