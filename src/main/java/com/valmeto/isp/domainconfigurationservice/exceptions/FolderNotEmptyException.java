package com.valmeto.isp.domainconfigurationservice.exceptions;

import com.valmeto.messages.MessageCode;

/**
 * A folder that still holds objects or folders cannot be removed.
 */
public class FolderNotEmptyException extends DomainConfigurationServiceException
{
	public FolderNotEmptyException(MessageCode code, Object... args)
	{
		super(code, args);
	}
}
