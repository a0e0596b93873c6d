package com.valmeto.isp.domainconfigurationservice.exceptions;

import com.valmeto.messages.MessageCode;

/**
 * The metadata storage holds no object under the given identity or folder path.
 */
public class PathNotFoundException extends ObjectNotFoundException
{
	public PathNotFoundException(MessageCode code, Object... args)
	{
		super(code, args);
	}
}
