package com.valmeto.isp.domainconfigurationservice.exceptions;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.messages.MessageCode;

/**
 * Base of the exceptions that the domain configuration service raises on its own objects.
 */
public class DomainConfigurationServiceException extends ISPException
{
	public DomainConfigurationServiceException(MessageCode code, Object... args)
	{
		super(code, args);
	}

	public DomainConfigurationServiceException(Throwable cause)
	{
		super(cause);
	}
}
