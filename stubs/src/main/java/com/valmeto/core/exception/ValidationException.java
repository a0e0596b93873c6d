/*
 * Stand-in for the platform's validation failure.
 */
package com.valmeto.core.exception;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.messages.MessageCode;

public class ValidationException extends ISPException
{
    public ValidationException(MessageCode code, Object... args)
    {
        super(code, args);
    }
}
