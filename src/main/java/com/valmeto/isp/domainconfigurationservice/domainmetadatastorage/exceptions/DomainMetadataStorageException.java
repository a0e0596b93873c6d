/*
 * Wraps an InfaMessage built from a message code and its arguments. The exception text is the
 * message with its code, and the getters return the stored message, its code and its arguments, so
 * callers can match on the code.
 */
package com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.exceptions;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.MessageCode;

/**
 * A request to the domain metadata storage could not be carried out.
 */
public class DomainMetadataStorageException extends Exception
{
	private final InfaMessage infaMessage;

	public DomainMetadataStorageException(MessageCode code, Object... args)
	{
		this(new InfaMessage(code, args));
	}

	private DomainMetadataStorageException(InfaMessage message)
	{
		super(message.getMessageWithCode());
		this.infaMessage = message;
	}

	public InfaMessage getInfaMessage()
	{
		return infaMessage;
	}

	public MessageCode getInfaMessageEnum()
	{
		return infaMessage.getMessageCode();
	}

	public Object[] getMessageArguments()
	{
		return infaMessage.getArguments();
	}
}
