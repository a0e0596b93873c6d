package com.valmeto.isp.domainconfigurationservice.exceptions;

import com.valmeto.messages.MessageCode;

/**
 * The named object, folder or path does not exist.
 */
public class ObjectNotFoundException extends DomainConfigurationServiceException
{
	public ObjectNotFoundException(MessageCode code, Object... args)
	{
		super(code, args);
	}

	public ObjectNotFoundException(Throwable cause)
	{
		super(cause);
	}
}
