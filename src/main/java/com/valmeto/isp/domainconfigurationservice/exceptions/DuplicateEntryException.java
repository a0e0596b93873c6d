package com.valmeto.isp.domainconfigurationservice.exceptions;

import com.valmeto.messages.MessageCode;

/**
 * An object of the same name and type already exists.
 */
public class DuplicateEntryException extends DomainConfigurationServiceException
{
	public DuplicateEntryException(MessageCode code, Object... args)
	{
		super(code, args);
	}
}
