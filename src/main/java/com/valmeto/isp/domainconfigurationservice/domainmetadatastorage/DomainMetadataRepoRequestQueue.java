package com.valmeto.isp.domainconfigurationservice.domainmetadatastorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Add, update and delete requests collected by the configuration classes and applied together by
 * {@link DomainMetadataStorage#commitQueue(DomainMetadataRepoRequestQueue)}.
 */
public class DomainMetadataRepoRequestQueue
{
	enum RequestKind
	{
		ADD, UPDATE, DELETE
	}

	/** One request: the folder and object of an add or update, the identity of a delete. */
	static class Request
	{
		final RequestKind kind;
		final String folderPath;
		final Object domainObject;
		final String identity;

		Request(RequestKind kind, String folderPath, Object domainObject, String identity)
		{
			this.kind = kind;
			this.folderPath = folderPath;
			this.domainObject = domainObject;
			this.identity = identity;
		}
	}

	private final List<Request> requests = new ArrayList<Request>();

	void add(Request request)
	{
		requests.add(request);
	}

	List<Request> getRequests()
	{
		return requests;
	}
}
