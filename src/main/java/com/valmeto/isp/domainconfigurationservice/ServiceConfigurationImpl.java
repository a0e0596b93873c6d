/*
 * Provides name-based operations on application services by pairing a mapping cache with a
 * metadata storage. The cache maps each service name to an entry holding its folder path and
 * storage identity. The storage holds the service objects, which are read and written by that
 * identity and folder path. Most methods resolve the name through the cache, load the object from
 * storage, change its process or reference list, and write the whole object back. Add, remove,
 * update and move change storage first and the cache second, and the cache-only and queue variants
 * leave storage or the cache alone. Plugins looked up by service type build new service, process
 * and reference objects.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.isp.common.utilities.ClassUtility;
import com.valmeto.isp.common.utilities.ListUtility;
import com.valmeto.isp.corecommon.core.NodeInfo;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.exceptions.ISPInternalException;
import com.valmeto.isp.corecommon.isputilities.IMFUtility;
import com.valmeto.isp.domainconfigurationservice.domainmetadatamapping.DomainMetadataMapping;
import com.valmeto.isp.domainconfigurationservice.domainmetadatamapping.MappingEntry;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataRepoRequestQueue;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataStorage;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.exceptions.DomainMetadataStorageException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DomainConfigurationServiceException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.domainconfigurationservice.exceptions.PathNotFoundException;
import com.valmeto.isp.domainconfigurationservice.injection.DCSPrivilegeEnforcementAspect;
import com.valmeto.isp.domainconfigurationservice.injection.ServiceConfAuditAspect;
import com.valmeto.isp.domainconfigurationservice.plugin.DomainConfigurationPluginLoader;
import com.valmeto.isp.domainconfigurationservice.utilities.ProcessComparator;
import com.valmeto.isp.domainconfigurationservice.utilities.ServiceRefComparator;
import com.valmeto.isp.interfaces.domainconfigurationservice.ISPApplicationServiceConfigurationPlugin;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.domainconfigurationservice.Process;
import com.valmeto.isp.metadata.domainconfigurationservice.ServiceRef;
import com.valmeto.isp.metadata.domainconfigurationservice.impl.ProcessImpl;
import com.valmeto.isp.metadata.domainservice.NodeConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class provides service level access for the domain metadata. It contains all the service APIs.
 * 
 */
public class ServiceConfigurationImpl implements ServiceConfiguration
{

    /**
     * Taken from DomainConfigurationServiceImpl when the object is built. Every read and write of
     * a service object goes through it, keyed by the identity held in a cache entry.
     */
    private DomainMetadataStorage storage = DomainConfigurationServiceImpl.getDomainMetadataStorageInstance();

    /**
     * Shared name-to-entry map, also obtained from DomainConfigurationServiceImpl. Each lookup by
     * name starts here and throws ObjectNotFoundException for an unknown name, so a service absent
     * from it cannot be read even if storage holds it.
     */
    private DomainMetadataMapping mappingCache = DomainConfigurationServiceImpl.getDomainMetadataMappingInstance();

    /**
     * Read only by listServiceNamesAssociated; the add paths compare against the node's configured
     * domain name through a local variable that shadows this field.
     */
    private String domainName;

    /**
     * the constructor is used to constructing a ServiceConfigurationImpl object.
     * 
     * @param domainName :
     *            the domainName which holds this service.
     */
    public ServiceConfigurationImpl(String domainName) {
        this.domainName = domainName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#addService(com.valmeto.isp.metadata.domainconfigurationservice
     * .ApplicationService, java.lang.String)
     */
    public void addService(ApplicationService service, String destPath) throws DuplicateEntryException,
            ObjectNotFoundException, ISPException {
        // The outer try catches any Throwable, checked or not, logs the failed audit and rethrows
        // it unchanged; Java's precise rethrow keeps the declared exceptions valid.
        try {
            // audit the start, the success or the failure of the operation
            ServiceConfAuditAspect.aspectOf().logAddServiceAuditStart(service, destPath);
            // look up this name in the cache
            try {
                // A successful lookup means the name is taken, so the next line throws. Only
                // ObjectNotFoundException is swallowed, so the DuplicateEntryException escapes to
                // the outer catch and is audited as a failure.
                this.mappingCache.getServiceMapping(service.getName());
                throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type,
                        new Object[]{service.getName(), DomainObjType.SERVICE.toString()});
            } catch (ObjectNotFoundException ignored) {
                // that's good...
            }

            // The comparison ignores case, so with a domain named "Prod" a service named "prod" is
            // rejected too.
            String domainName = NodeInfo.getInstance().getNodeConfig().getDomainName();
            if (domainName.equalsIgnoreCase(service.getName())) {
                throw new ISPException(DcsMsg.SERVICE_NAME_EQUALS_DOMAIN_NAME, new Object[]{domainName, domainName});
            }

            // store it into the repo
            String folderPath = this.mappingCache.getFolderFullPath(destPath);
            // The identity is whatever storage returns for the new object. Later lookups use it as
            // the key, so it must be kept in the cache entry.
            Object identityObject = null;
            try {
                // Storage is written before the cache. If this step fails, no cache entry is made
                // and the name stays free for a retry.
                identityObject = this.storage.addDomainObject(folderPath, service);
            } catch (DomainMetadataStorageException dmse) {// no way it can be other exceptions
                // Only the message of the storage failure is carried into the ISPException.
                throw new ISPException(dmse.getInfaMessage());
            }

            // remember all mapping done, so that next runtime can read it from cache.
            this.mappingCache.addServiceEntry(service.getName(), destPath, identityObject);
            // Reached only after both the storage write and the cache entry have succeeded.
            ServiceConfAuditAspect.aspectOf().logAddServiceAuditSuccess(service, destPath);
            return;
        } catch (Throwable e) {
            // Runs for every failure path, including the duplicate and domain-name checks above.
            ServiceConfAuditAspect.aspectOf().logAddServiceAuditFailed(service, destPath);
            throw e;
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#addServiceInCache(com.valmeto.isp.metadata.
     * domainconfigurationservice.ApplicationService, java.lang.String)
     */
    public void addServiceInCache(ApplicationService service, String destPath)
            throws com.valmeto.core.exception.IllegalArgumentException, ISPException {
        // look up this name in the cache
        try {
            // Runs the same duplicate check as addService, but nothing is written to storage; only
            // the mapping is recorded.
            this.mappingCache.getServiceMapping(service.getName());
            throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type,
                    new Object[]{service.getName(), DomainObjType.SERVICE.toString()});
        } catch (ObjectNotFoundException ignored) {
            // that's good...
        }
        // Same case-insensitive rule as addService: a service may not share the domain's name.
        String domainName = NodeInfo.getInstance().getNodeConfig().getDomainName();
        if (domainName.equalsIgnoreCase(service.getName())) {
            throw new ISPException(DcsMsg.SERVICE_NAME_EQUALS_DOMAIN_NAME, new Object[]{domainName, domainName});
        }

        Object identityObject = null;
        // The identity comes from the object itself through IMFUtility rather than being returned
        // by a storage write, as it is in addService.
        identityObject = IMFUtility.getObjectIdentity(service);
        // remember all mapping done, so that next runtime can read it from cache.
        this.mappingCache.addServiceEntry(service.getName(), destPath, identityObject);
        return;

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#addOrUpdateAdminConsole(com.valmeto.isp.
     * metadata.domainservice.NodeConfig)
     */
    public boolean addOrUpdateAdminConsole(NodeConfig node) throws DuplicateEntryException, ObjectNotFoundException,
            ValidationException, ISPException {
        // This API will be provided by DCS Implementation.
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#addServiceProcesses(java.lang.String, java.
     * util .List)
     */
    public void addServiceProcesses(String serviceName, List<Process> serviceProcesses) throws ObjectNotFoundException,
            DuplicateEntryException {
        // An unknown service name throws here, before anything is read from storage.
        MappingEntry serviceEntry = this.mappingCache.getServiceMapping(serviceName);
        ApplicationService storedService = (ApplicationService) this.storage.getDomainObjectByIdentity(serviceEntry
                .getObjectIdentity());

        // The TreeSet orders and compares by ProcessComparator, not by equals, so a process counts
        // as already present whenever the comparator returns 0 against a stored one.
        Set<Process> storedServiceProcesses = new TreeSet<Process>(ProcessComparator.COMPARATOR);
        storedServiceProcesses.addAll(storedService.getServiceProcesses());
        // Every new process is checked before any is added, so one clash rejects the whole list.
        // The check is made only against stored processes, not among the new ones. The error names
        // the clashing process's node.
        for (Process processToAdd : serviceProcesses) {
            if (storedServiceProcesses.contains(processToAdd)) {
                throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type,
                        new Object[]{processToAdd.getNode(), ClassUtility.shortName(Process.class)});
            }
        }

        // after the service informatica process validation, then start to add the processes to the service
        storedService.getServiceProcesses().addAll(serviceProcesses);
        try {

            // The whole service object is written back under the folder path recorded in its cache
            // entry; the cache itself is not touched.
            this.storage.updateDomainObject(serviceEntry.getObjectFolderPath(), storedService);

        }
        // since the mapping entry exists, the identity should exists too. So there is no reason for this path not found
        // exception.
        catch (PathNotFoundException e) {
            // A missing path is reported as an internal error that carries the original cause.
            throw new ISPInternalException(e.getCause());
        }
        return;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#addServiceReference(java.lang.String,com.
     * informatica
     * .isp.metadata.domainconfigurationservice.ServiceRef)
     */
    public void addServiceReference(String serviceName, ServiceRef serviceRef) throws ObjectNotFoundException,
            DuplicateEntryException {
        // The owning service must be mapped; this lookup throws if it is not.
        MappingEntry serviceEntry = this.mappingCache.getServiceMapping(serviceName);
        // Add the validation that serviceRef.serviceName is valid or not
        this.mappingCache.getServiceMapping(serviceRef.getServiceName());
        // The result of the lookup above it is discarded; it is made only to throw
        // ObjectNotFoundException when the referenced service is not mapped in this cache.
        ApplicationService storedService = (ApplicationService) this.storage.getDomainObjectByIdentity(serviceEntry
                .getObjectIdentity());
        // The stored references are compared with ServiceRefComparator, so a duplicate is anything
        // that compares as 0, not only an identical object.
        Collection<ServiceRef> storedServiceRefs = storedService.getServiceRefs();

        // check whether the serviceRef exist
        if (ListUtility.contains(storedServiceRefs, serviceRef, ServiceRefComparator.COMPARATOR)) {
            // The error reports the referenced service's name and the short class name of
            // ServiceRef.
            throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type,
                    new Object[]{serviceRef.getServiceName(), ClassUtility.shortName(ServiceRef.class)});
        }
        // add the new servicerefs
        storedService.getServiceRefs().add(serviceRef);
        // update the servivce refs for the service
        try {
            // The new reference is stored only when the whole object is written back here.
            this.storage.updateDomainObject(serviceEntry.getObjectFolderPath(), storedService);
        }
        // since the mapping entry exists, the identity should exists too. So there is no reason for the path not found
        // exception.
        catch (PathNotFoundException e) {
            throw new ISPInternalException(e.getCause());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#getService(java.lang.String)
     */
    public ApplicationService getService(String serviceName) throws ObjectNotFoundException {
        // Lookup is in two steps: name to cache entry, then the entry's identity to the stored
        // object.
        MappingEntry serviceMappingEntry = this.mappingCache.getServiceMapping(serviceName);
        Object serviceIdentity = serviceMappingEntry.getObjectIdentity();
        return (ApplicationService) this.storage.getDomainObjectByIdentity(serviceIdentity);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#getServiceReference(java.lang.String,com.
     * informatica
     * .isp.metadata.domainconfigurationservice.ServiceRef)
     */
    public List<ServiceRef> getServiceReference(String serviceName, ServiceRef lookupServiceRef)
            throws ObjectNotFoundException {
        MappingEntry serviceEntry = this.mappingCache.getServiceMapping(serviceName);
        ApplicationService storedService = (ApplicationService) this.storage.getDomainObjectByIdentity(serviceEntry
                .getObjectIdentity());

        // The references are copied into a new list so that removing non-matches leaves the
        // service's own list untouched.
        List<ServiceRef> resultRefs = new ArrayList<ServiceRef>(storedService.getServiceRefs());
        Iterator<ServiceRef> iterator = resultRefs.iterator();
        Comparator<ServiceRef> comparator = ServiceRefComparator.COMPARATOR;
        while (iterator.hasNext()) {
            // Keeps only the references that compare as 0 to the lookup. For example, if three are
            // stored and one matches, a list of one is returned. With no match the list is empty
            // and nothing is thrown.
            if (comparator.compare(lookupServiceRef, iterator.next()) != 0) {
                iterator.remove();

            }

        }
        return resultRefs;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#listServiceNamesAssociated(java.lang.String)
     */
    public List<String> listServiceNamesAssociated(String serviceName) {
        // Every mapped service is loaded from storage in turn, so the cost grows with the number
        // of services in the cache.
        Collection<MappingEntry> serviceEntries = this.mappingCache.listObjectEntries(DomainObjType.SERVICE);
        List<String> associatedServices = new ArrayList<String>();
        for (MappingEntry serviceEntry : serviceEntries) {

            ApplicationService service = (ApplicationService) this.storage.getDomainObjectByIdentity(serviceEntry
                    .getObjectIdentity());
            // This check applies only when assertions are enabled. Otherwise a null object fails
            // on the next line with a NullPointerException.
            assert (service != null);
            Collection<ServiceRef> serviceRefs = service.getServiceRefs();
            for (ServiceRef serviceRef : serviceRefs) {
                // Both the service name and the domain name are compared ignoring case. The domain
                // is compared with the name this object was built with.
                if (serviceRef.getServiceName().equalsIgnoreCase(serviceName)
                        && serviceRef.getDomainName().equalsIgnoreCase(this.domainName)) {
                    // The owning service's name is added once for each matching reference, so a
                    // service holding two matching references appears twice.
                    associatedServices.add(serviceEntry.getObjectName());
                }
            }

        }
        return associatedServices;

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#listServiceProcesses(java.lang.String)
     */
    public List<Process> listServiceProcesses(String serviceName) throws ObjectNotFoundException {
        // An unknown name throws ObjectNotFoundException; otherwise the stored process list is
        // returned without filtering.
        MappingEntry serviceEntry = this.mappingCache.getServiceMapping(serviceName);
        ApplicationService storedService = (ApplicationService) this.storage.getDomainObjectByIdentity(serviceEntry
                .getObjectIdentity());

        return storedService.getServiceProcesses();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#listServiceReferences(java.lang.String)
     */
    public List<ServiceRef> listServiceReferences(String serviceName) throws ObjectNotFoundException {
        // Works like listServiceProcesses, but returns the service's reference list.
        MappingEntry serviceEntry = this.mappingCache.getServiceMapping(serviceName);
        ApplicationService storedService = (ApplicationService) this.storage.getDomainObjectByIdentity(serviceEntry
                .getObjectIdentity());

        return storedService.getServiceRefs();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#removeService(java.lang.String)
     */
    public void removeService(String serviceName) throws ObjectNotFoundException, ISPException {
        // Follows the same audit pattern as addService. Any failure, including an unknown name,
        // logs the failed audit and is rethrown.
        try {
            // audit the start, the success or the failure of the operation
            ServiceConfAuditAspect.aspectOf().logRemoveServiceAuditStart(serviceName);
            // if it does not exist, this API will throw ObjectNotFoundException exception
            MappingEntry mappingEntry = this.mappingCache.getServiceMapping(serviceName);

            // kick; out of the repo
            try {
                // The object is deleted from storage before the cache entry is dropped. A failed
                // delete therefore leaves the mapping in place, and the service stays reachable.
                this.storage.deleteDomainObject(mappingEntry.getObjectIdentity(), DomainObjType.SERVICE);
            } catch (PathNotFoundException e) {// it can't happen since we already have the mapping
                throw new ISPInternalException(e.getCause());
            }
            // kick'em out of the cache
            this.mappingCache.removeServiceEntry(mappingEntry.getObjectName());
            // Reached only after both the delete and the cache removal have succeeded.
            ServiceConfAuditAspect.aspectOf().logRemoveServiceAuditSuccess(serviceName);
            return;
        } catch (Throwable e) {
            ServiceConfAuditAspect.aspectOf().logRemoveServiceAuditFailed(serviceName);
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#removeServiceInCache(java.lang.String)
     */
    public void removeServiceInCache(String serviceName) throws ObjectNotFoundException {
        // if it does not exist, this API will throw ObjectNotFoundException exception
        MappingEntry mappingEntry = this.mappingCache.getServiceMapping(serviceName);
        // kick'em out of the cache
        this.mappingCache.removeServiceEntry(mappingEntry.getObjectName());
        // Only the mapping is dropped; the stored object is left as it is. An unknown name throws
        // instead of silently doing nothing.
        return;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#removeServiceProcesses(java.lang.String,
     * java.util.List)
     */
    public void removeServiceProcesses(String serviceName, List<String> nodeNames) throws ObjectNotFoundException {
        // Each node name must match at least one stored process; otherwise the call fails before
        // anything changes.
        MappingEntry serviceMappingEntry = this.mappingCache.getServiceMapping(serviceName);
        ApplicationService storedService = (ApplicationService) this.storage.getDomainObjectByIdentity(serviceMappingEntry
                .getObjectIdentity());

        List<Process> storedServiceProcesses = storedService.getServiceProcesses();
        Collection<Process> removingProcesses = new ArrayList<Process>(nodeNames.size());
        for (String removingProcessName : nodeNames) {
            // The lookup object carries only a node name. Whether it finds a stored process
            // depends on what ProcessComparator compares.
            Process lookupRemovingProcess = new ProcessImpl();
            lookupRemovingProcess.setNode(removingProcessName);
            // handles duplicate as well here.
            Collection<Process> removingProcess = ListUtility.containedElements(storedServiceProcesses,
                    lookupRemovingProcess, ProcessComparator.COMPARATOR);
            // Any unknown node aborts the whole call before any removal. For example, with nodes
            // [n1, nX] where nX is absent, the error names nX and n1 is kept.
            if (removingProcess.size() == 0) {
                throw new ObjectNotFoundException(DcsMsg.SERVICE_PROCESS_NE,
                        new Object[]{removingProcessName, serviceName});
            }
            // A node may match more than one stored process, and every match is collected for
            // removal.
            removingProcesses.addAll(removingProcess);
        }

        // start to remove the service processes.
        storedServiceProcesses.removeAll(removingProcesses);

        try {
            // Persists the list after the removals have been made on the loaded object.
            this.storage.updateDomainObject(serviceMappingEntry.getObjectFolderPath(), storedService);
        } catch (PathNotFoundException e) {// it should not happen.
            throw new ISPInternalException(e.getCause());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#removeServiceReference(java.lang.String,com
     * .informatica.isp.metadata.domainconfigurationservice.ServiceRef)
     */
    public void removeServiceReference(String serviceName, ServiceRef serviceRefLookup) throws ObjectNotFoundException {
        // Removes the one stored reference that matches the lookup by ServiceRefComparator, then
        // writes the service back.
        MappingEntry serviceMappingEntry = this.mappingCache.getServiceMapping(serviceName);
        // load the service from the repository
        ApplicationService service = (ApplicationService) this.storage.getDomainObjectByIdentity(serviceMappingEntry
                .getObjectIdentity());

        List<ServiceRef> storedServiceRefs = service.getServiceRefs();
        Collection<ServiceRef> removingrefs = new ArrayList<ServiceRef>(1);
        // The capacity of 1 reflects that addServiceReference rejects any reference that compares
        // as 0 to one already stored.
        removingrefs.addAll(ListUtility.containedElements(storedServiceRefs, serviceRefLookup,
                ServiceRefComparator.COMPARATOR));
        // Checked only when assertions are enabled; it expects at most one match because
        // duplicates are refused on add.
        assert (removingrefs.size() <= 1);
        // No match throws, so nothing is written.
        if (removingrefs.size() == 0) {
            throw new ObjectNotFoundException(DcsMsg.SERVICE_REFERENCE_NE,
                    new Object[]{serviceRefLookup.getServiceName(), serviceName});
        }
        // since we've found it, it must be there
        storedServiceRefs.removeAll(removingrefs);
        try {
            // Like the other writes here, a missing path is reported as an internal error.
            this.storage.updateDomainObject(serviceMappingEntry.getObjectFolderPath(), service);
        } catch (PathNotFoundException e) {
            throw new ISPInternalException(e.getCause());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#updateService(com.valmeto.isp.metadata
     * .domainconfigurationservice .ApplicationService)
     */
    public void updateService(ApplicationService service) throws ObjectNotFoundException, ISPException {
        // Storage is updated first, then the cache entry is replaced so that it holds the identity
        // the update returns.
        try {
            // audit the start, the success or the failure of the operation
            ServiceConfAuditAspect.aspectOf().logUpdateServiceAuditStart(service);
            MappingEntry serviceMappingEntry = this.mappingCache.getServiceMapping(service.getName());
            Object identity = null;

            try {
                // The new object is written under the folder path already recorded for its name; a
                // name not in the cache fails on the lookup above.
                identity = this.storage.updateDomainObject(serviceMappingEntry.getObjectFolderPath(), service);
            } catch (PathNotFoundException e) {
                // Unlike the list-editing methods, a missing path here becomes an ISPException
                // with the storage message.
                throw new ISPException(e.getInfaMessage());
            }
            // The entry is removed and added again, because it holds the identity and that may
            // change on update. It keeps the same folder path.
            this.mappingCache.removeServiceEntry(service.getName());
            try {
                // A duplicate here would mean another caller re-added the name between the two
                // calls. It is reported as an internal error.
                this.mappingCache.addServiceEntry(service.getName(), serviceMappingEntry.getObjectFolderPath(), identity);
            } catch (DuplicateEntryException e) {// it should not happen as we
                // just remove it.
                throw new ISPInternalException(e.getCause());
            }
            // Reached only after the storage write and the cache refresh have both succeeded.
            ServiceConfAuditAspect.aspectOf().logUpdateServiceAuditSuccess(service);
            return;
        } catch (Throwable e) {
            ServiceConfAuditAspect.aspectOf().logUpdateServiceAuditFailed(service);
            throw e;
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#pushServiceRequestToQueue(com.valmeto.isp
     * .metadata.domainconfigurationservice.ApplicationService,
     * com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataRepoRequestQueue,
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration.RequestType, java.lang.String)
     */
    public void pushServiceRequestToQueue(ApplicationService service, DomainMetadataRepoRequestQueue queue,
            RequestType requestType, String destPath) throws ISPException {
        // Requests are only queued for the storage; the cache is left unchanged for every request
        // type, since nothing has yet been applied.
        switch (requestType) {
            case ADD:// no need to update the cache as the add operation haven't run against the domain metadata
                     // storage.
                // look up this name in the cache
                try {
                    // ADD repeats the duplicate-name and domain-name checks of addService, so a
                    // bad request is rejected before it is queued.
                    this.mappingCache.getServiceMapping(service.getName());
                    throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type,
                            new Object[]{service.getName(), DomainObjType.SERVICE.toString()});
                } catch (ObjectNotFoundException ignored) {
                    // that's good...
                }
                String domainName = NodeInfo.getInstance().getNodeConfig().getDomainName();
                if (domainName.equalsIgnoreCase(service.getName())) {
                    throw new ISPException(DcsMsg.SERVICE_NAME_EQUALS_DOMAIN_NAME,
                            new Object[]{domainName, domainName});
                }
                // As in addService, the folder's full path is resolved through the cache before
                // the request goes to storage.
                String folderPath = this.mappingCache.getFolderFullPath(destPath);
                try {
                    this.storage.pushAddRequestToQueue(folderPath, service, queue);
                } catch (DomainMetadataStorageException dmse) {// no way it can be other exceptions
                    throw new ISPException(dmse.getInfaMessage());
                }
                break;
            case DELETE:// no need to update the cache as the delete operation haven't run against the domain metadata
                        // storage.
                MappingEntry mappingEntry = this.mappingCache.getServiceMapping(service.getName());
                // DELETE identifies the object by its identity converted to a string; an unmapped
                // name throws ObjectNotFoundException here.
                this.storage.pushDeleteRequestToQueue(mappingEntry.getObjectIdentity().toString(),
                        DomainObjType.SERVICE, queue);
                break;
            case UPDATE:// no need to update the cache as the update operation haven't run against the domain metadata
                        // storage.
                MappingEntry serviceMappingEntry = this.mappingCache.getServiceMapping(service.getName());
                // UPDATE uses the folder path from the existing entry, so the service must already
                // be mapped.
                this.storage.pushUpdateRequestToQueue(serviceMappingEntry.getObjectFolderPath(), service, queue);
                break;
            // Any other request type queues nothing and returns normally.
            default:
                break;
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#updateServiceProcess(java.lang.String,com.valmeto
     * .isp.metadata.domainconfigurationservice.Process)
     */
    public void updateServiceProcess(String serviceName, Process serviceProcess) throws ObjectNotFoundException {
        // Replaces a stored process. Every stored process that compares as 0 to the new one is
        // removed, and the new one is appended at the end of the list, so its position may change.
        MappingEntry serviceEntry = this.mappingCache.getServiceMapping(serviceName);
        ApplicationService storedService = (ApplicationService) this.storage.getDomainObjectByIdentity(serviceEntry
                .getObjectIdentity());

        Collection<Process> storedServiceProcesses = storedService.getServiceProcesses();
        // remove the existing process if needed;
        List<Process> storedProcess = ListUtility.containedElements(storedServiceProcesses, serviceProcess,
                ProcessComparator.COMPARATOR);
        // With no match the call throws and nothing is written, so this method can only replace a
        // process and never add one.
        if (storedProcess.size() != 0) {
            // removing it
            assert (storedProcess.size() >= 1);
            storedService.getServiceProcesses().removeAll(storedProcess);
        } else {
            throw new ObjectNotFoundException(DcsMsg.SERVICE_PROCESS_NE,
                    new Object[]{serviceProcess.getNode(), serviceName});
        }
        // adding the new process into the service process
        storedService.getServiceProcesses().add(serviceProcess);
        try {
            // The service is saved once, after both the removal and the append.
            this.storage.updateDomainObject(serviceEntry.getObjectFolderPath(), storedService);
        }
        // it should not happen as the mapping entry exists.
        catch (PathNotFoundException e) {
            throw new ISPInternalException(e.getCause());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#moveObj(java.lang.String,java.lang.String,
     * java
     * .lang.String)
     */
    public void moveObj(String objName, String srcPath, String destPath) throws ISPException {
        // The privilege check, the existence check and the source-path check all run inside the
        // audited try, so a denial or a bad path is also logged as a failed move.
        try {
            // audit the start, the success or the failure of the operation
            ServiceConfAuditAspect.aspectOf().logMoveObjAuditStart(objName, srcPath, destPath);
            // This check runs before any lookup, so a caller without the privilege learns nothing
            // about whether the service exists.
            DCSPrivilegeEnforcementAspect.aspectOf().hasManageServicePrivileges();
            // if the obj name dosen't exist, throw exception
            getService(objName);
            // The getService call above already threw for an unknown name; this lookup fetches the
            // entry for its folder path and identity.
            MappingEntry objMapping = this.mappingCache.getServiceMapping(objName);
            // if the obj orginal fulll path is different from srcPath user b provided, throw exception
            if (!objMapping.getObjectFolderPath().equalsIgnoreCase(srcPath)) {
                // The recorded folder path and the srcPath given must match ignoring case;
                // otherwise the object is reported as not found at that path.
                throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_path_type,
                        new Object[]{objName, DomainObjType.SERVICE.toString(), srcPath});
            }
            try {
                // Both paths are resolved to full folder paths before the move in storage.
                String fullSrcPath = this.mappingCache.getFolderFullPath(srcPath);
                String fullDestPath = this.mappingCache.getFolderFullPath(destPath);
                // call the domain storage api to move the object
                this.storage.moveDomainObject(objMapping.getObjectIdentity(), fullSrcPath, fullDestPath);
                // if it moved successfully, remove the cache with original entry
                this.mappingCache.removeServiceEntry(objName);
                // add the new entry into the cache for the new destPath
                this.mappingCache.addServiceEntry(objName, fullDestPath, objMapping.getObjectIdentity());
            } catch (DomainMetadataStorageException e) {
                // Storage failures become ObjectNotFoundException and keep the original message
                // enum and arguments.
                throw new ObjectNotFoundException(e.getInfaMessageEnum(), e.getMessageArguments());
            } catch (DuplicateEntryException e) {
                // A clash when the entry is added again is wrapped, not rethrown as a
                // DuplicateEntryException.
                throw new DomainConfigurationServiceException(e);
            }
            // Reached only after the storage move and the cache update have succeeded. The new
            // entry records the full destination path.
            ServiceConfAuditAspect.aspectOf().logMoveObjAuditSuccess(objName, srcPath, destPath);
            return;
        } catch (Throwable e) {
            // Failures from any step above, including the wrapped exceptions, are audited here and
            // rethrown.
            ServiceConfAuditAspect.aspectOf().logMoveObjAuditFailed(objName, srcPath, destPath);
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#moveObj(java.lang.String,java.lang.String)
     */
    public void moveObj(String objName, String destPath) throws ISPException {
        // Unlike the three-argument form, this one writes no audit entries and takes the source
        // path from the cache instead of from the caller.
        DCSPrivilegeEnforcementAspect.aspectOf().hasManageServicePrivileges();
        // if the obj name dosen't exist, throw exception
        getService(objName);
        MappingEntry objMapping = this.mappingCache.getServiceMapping(objName);
        try {
            // The recorded folder path is resolved to its full form, so it can be compared with
            // the resolved destination.
            String fullSrcPath = this.mappingCache.getFolderFullPath(objMapping.getObjectFolderPath());
            String fullDestPath = this.mappingCache.getFolderFullPath(destPath);

              // The paths are compared ignoring case, so a move into the same folder is rejected
              // before storage is touched. For example, "/A" and "/a" count as the same.
              if (fullSrcPath.equalsIgnoreCase(fullDestPath)) {
                   Object[] args={objName,DomainObjType.SERVICE,fullSrcPath};
                   throw new ISPException(DcsMsg.MOVE_FOLDER_PATH_SAME,args );
               }

            // if the orginal path is different from dest path user b provided, call the domain storage api same name
            // move()
            this.storage.moveDomainObject(objMapping.getObjectIdentity(), fullSrcPath, fullDestPath);
            // if it moved successfully, remove the cache with original entry
            this.mappingCache.removeServiceEntry(objName);
            // add the new entry into the cache for the new destPath
            this.mappingCache.addServiceEntry(objName, fullDestPath, objMapping.getObjectIdentity());
        } catch (DomainMetadataStorageException e) {
            // As in the three-argument move, storage errors surface as ObjectNotFoundException.
            throw new ObjectNotFoundException(e.getInfaMessageEnum(), e.getMessageArguments());
        } catch (DuplicateEntryException e) {
            // The cache remove-then-add sequence can only clash if the name was re-added in
            // between.
            throw new DomainConfigurationServiceException(e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#createService(java.lang.String)
     */
    public ApplicationService createService(String serviceType) throws ObjectNotFoundException {
        // Service types are resolved through the plugin loader; an unregistered type returns null
        // and is reported as not found.
        DomainConfigurationPluginLoader pluginLoader = DomainConfigurationServiceImpl.getDCSPluginLoader();
        ISPApplicationServiceConfigurationPlugin pluginObj = pluginLoader.getPlugin(serviceType);
        if (pluginObj == null) {
            throw new ObjectNotFoundException(DcsMsg.PLUGIN_SERVICETYPE_DNE_servicetype, new Object[]{serviceType});
        }
        ApplicationService returnObj = null;
        // The plugin supplies the object. Its type is then set from the plugin's own type name,
        // not from the argument string.
        returnObj = pluginObj.getServiceClass();
        returnObj.setServiceType(pluginObj.getServiceTypeName());
        return returnObj;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#createServiceProcess(java.lang.String)
     */
    public Process createServiceProcess(String serviceType) throws ObjectNotFoundException {
        // Uses the same plugin lookup as createService, but returns the plugin's process object
        // unchanged.
        DomainConfigurationPluginLoader pluginLoader = DomainConfigurationServiceImpl.getDCSPluginLoader();
        ISPApplicationServiceConfigurationPlugin pluginObj = pluginLoader.getPlugin(serviceType);
        if (pluginObj == null) {
            throw new ObjectNotFoundException(DcsMsg.PLUGIN_SERVICETYPE_DNE_servicetype, new Object[]{serviceType});
        }
        return pluginObj.getProcessClass();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#listServiceNames()
     */
    public List<String> listServiceNames() {
        // Names come only from the cache, so no storage reads happen and a service present only in
        // storage is not listed.
        Collection<MappingEntry> entries = this.mappingCache.listObjectEntries(DomainObjType.SERVICE);
        // Cache entries are keyed by name, so the list has no repeated names; its capacity is the
        // entry count.
        List<String> serviceNames = new ArrayList<String>(entries.size());// no duplicate dude.
        for (MappingEntry entry : entries) {
            serviceNames.add(entry.getObjectName());
        }
        return serviceNames;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#createServiceRef(java.lang.String)
     */
    public ServiceRef createServiceRef(String serviceType) throws ObjectNotFoundException {
        // Uses the same plugin lookup, returning the plugin's service reference object.
        DomainConfigurationPluginLoader pluginLoader = DomainConfigurationServiceImpl.getDCSPluginLoader();
        ISPApplicationServiceConfigurationPlugin pluginObj = pluginLoader.getPlugin(serviceType);
        if (pluginObj == null) {
            throw new ObjectNotFoundException(DcsMsg.PLUGIN_SERVICETYPE_DNE_servicetype, new Object[]{serviceType});
        }
        return pluginObj.getServiceRefClass();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#getServiceType(java.lang.String)
     */
    public String getServiceType(String serviceName) throws ObjectNotFoundException {
        assert (false) : "to be dealt by DCS Impl level.";
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#listServices()
     */
    public List<ApplicationService> listServices() {
        assert (false) : "to be dealt by DCS Impl level.";
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#getSupportedAuthenticationModes(java.lang.
     * String )
     */
    public List<String> getSupportedAuthenticationModes(String serviceName) throws ObjectNotFoundException {
        // The plugin is chosen by the type recorded on the stored service, so the service must be
        // mapped and stored before its type can be resolved.
        MappingEntry serviceMappingEntry = this.mappingCache.getServiceMapping(serviceName);
        ApplicationService storedService = (ApplicationService) this.storage.getDomainObjectByIdentity(serviceMappingEntry
                .getObjectIdentity());
        String serviceType = storedService.getServiceType();
        // there is no validation here beacuase we think the validation responsbility is on DCS Impl
        DomainConfigurationPluginLoader pluginLoader = DomainConfigurationServiceImpl.getDCSPluginLoader();
        ISPApplicationServiceConfigurationPlugin pluginObj = pluginLoader.getPlugin(serviceType);
        // A stored type with no registered plugin is reported as not found, naming that type.
        if (pluginObj == null) {
            throw new ObjectNotFoundException(DcsMsg.PLUGIN_SERVICETYPE_DNE_servicetype, new Object[]{serviceType});
        }
        return pluginObj.getSupportedAuthenticationModes();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.valmeto.isp.domainconfigurationservice.ServiceConfiguration#listServiceNames(java.lang.String)
     */
    public List<String> listServiceNames(String serviceType) throws DomainConfigurationServiceException {
        assert (false) : "to be dealt by DCS Impl level.";
        return null;
    }
}
