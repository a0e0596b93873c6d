/*
 * Declares application service operations on the domain metadata. These cover creating service,
 * process and reference objects by type; storing, reading, moving and removing services; and
 * managing each service's processes and references to other services. Adding and removing a
 * service each also have a cache-only call, and requests can be pushed onto a caller's
 * DomainMetadataRepoRequestQueue tagged with RequestType.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataRepoRequestQueue;
import com.valmeto.isp.domainconfigurationservice.exceptions.DomainConfigurationServiceException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.Process;
import com.valmeto.isp.metadata.domainconfigurationservice.ServiceRef;
import com.valmeto.isp.metadata.domainservice.NodeConfig;

import java.util.List;

/**
 * Application service operations on the domain metadata: services, their processes and their
 * references to other services.
 */
public interface ServiceConfiguration
{
	/** The kind of a queued service request. */
	enum RequestType
	{
		/**
		 * ADD, UPDATE and DELETE tag a queued service request, which pushServiceRequestToQueue
		 * sends together with a destPath.
		 */
		ADD, UPDATE, DELETE
	}

	ApplicationService createService(String serviceType) throws ObjectNotFoundException;

	Process createServiceProcess(String serviceType) throws ObjectNotFoundException;

	ServiceRef createServiceRef(String serviceType) throws ObjectNotFoundException;

	void addService(ApplicationService service, String destPath) throws DuplicateEntryException, ObjectNotFoundException,
			ISPException;

	/**
	 * addServiceInCache and removeServiceInCache are the cache-only counterparts of addService and
	 * removeService; the cache add declares only ISPException.
	 */
	void addServiceInCache(ApplicationService service, String destPath) throws ISPException;

	/**
	 * Returns a boolean and takes a NodeConfig rather than a service.
	 */
	boolean addOrUpdateAdminConsole(NodeConfig node) throws DuplicateEntryException, ObjectNotFoundException,
			ValidationException, ISPException;

	ApplicationService getService(String serviceName) throws ObjectNotFoundException;

	String getServiceType(String serviceName) throws ObjectNotFoundException;

	/**
	 * Listing without a type declares nothing, while listing with a type declares
	 * DomainConfigurationServiceException.
	 */
	List<String> listServiceNames();

	List<String> listServiceNames(String serviceType) throws DomainConfigurationServiceException;

	List<ApplicationService> listServices();

	List<String> getSupportedAuthenticationModes(String serviceName) throws ObjectNotFoundException;

	void updateService(ApplicationService service) throws ObjectNotFoundException, ISPException;

	void removeService(String serviceName) throws ObjectNotFoundException, ISPException;

	void removeServiceInCache(String serviceName) throws ObjectNotFoundException;

	void pushServiceRequestToQueue(ApplicationService service, DomainMetadataRepoRequestQueue queue, RequestType requestType,
			String destPath) throws ISPException;

	/**
	 * There are two overloads, with and without a source path.
	 */
	void moveObj(String objName, String srcPath, String destPath) throws ISPException;

	void moveObj(String objName, String destPath) throws ISPException;

	/**
	 * The process and reference calls declare only ObjectNotFoundException and, for the adds,
	 * DuplicateEntryException.
	 */
	void addServiceProcesses(String serviceName, List<Process> serviceProcesses) throws ObjectNotFoundException,
			DuplicateEntryException;

	List<Process> listServiceProcesses(String serviceName) throws ObjectNotFoundException;

	void updateServiceProcess(String serviceName, Process serviceProcess) throws ObjectNotFoundException;

	/**
	 * The list holds node names, so processes are identified by the node they run on.
	 */
	void removeServiceProcesses(String serviceName, List<String> nodeNames) throws ObjectNotFoundException;

	void addServiceReference(String serviceName, ServiceRef serviceRef) throws ObjectNotFoundException, DuplicateEntryException;

	List<ServiceRef> getServiceReference(String serviceName, ServiceRef lookupServiceRef) throws ObjectNotFoundException;

	List<ServiceRef> listServiceReferences(String serviceName) throws ObjectNotFoundException;

	void removeServiceReference(String serviceName, ServiceRef serviceRefLookup) throws ObjectNotFoundException;

	/**
	 * Returns the names associated with the given service and declares no exception.
	 */
	List<String> listServiceNamesAssociated(String serviceName);
}
