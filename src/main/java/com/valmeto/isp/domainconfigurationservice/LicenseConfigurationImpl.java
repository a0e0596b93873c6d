/*
 * Manages license domain objects: adding, removing, moving, updating and listing them, and
 * recording which services each license is assigned to. Each operation resolves a license name
 * through the mapping cache to a folder path and object identity, then reads or writes the object
 * in storage. After a successful write it updates the cache so that later lookups by name find the
 * current identity and path. addLicense, removeLicense, updateLicense and the three-argument
 * moveObj report audit start, success and failure around their work. Long descriptions are
 * converted to persistence format before writes and back to readable format after reads.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.isp.common.utilities.DateUtility;
import com.valmeto.isp.common.utilities.StringUtility;
import com.valmeto.isp.corecommon.exceptions.ISPConfigException;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.exceptions.ISPInternalException;
import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.domainconfigurationservice.domainmetadatamapping.DomainMetadataMapping;
import com.valmeto.isp.domainconfigurationservice.domainmetadatamapping.MappingEntry;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataRepoRequestQueue;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataStorage;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.exceptions.DomainMetadataStorageException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.domainconfigurationservice.exceptions.PathNotFoundException;
import com.valmeto.isp.domainconfigurationservice.injection.LicenseAuditAspect;
import com.valmeto.isp.domainconfigurationservice.utilities.LicenseDataOverflowUtility;
import com.valmeto.isp.interfaces.licensing.LicenseLocate;
import com.valmeto.isp.interfaces.licensing.impl.LicenseLocateImpl;
import com.valmeto.isp.licensingservice.LicMsg;
import com.valmeto.isp.licensingservice.LicenseSummary;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.isp.metadata.licensing.License;
import com.valmeto.messages.InfaMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The Implementation for the {@link LicenseConfiguration} interface.
 * 
 */
public class LicenseConfigurationImpl implements LicenseConfiguration {

    /**
     * Persistent store of domain objects, addressed by folder path for writes and by object
     * identity for reads.
     */
    private DomainMetadataStorage storage;
    /**
     * In-memory index from license name to a mapping entry that holds its folder path and storage
     * identity; every name lookup here throws ObjectNotFoundException when the name is unknown.
     */
    private DomainMetadataMapping mappingCache;

    /**
     * Default Constructor to initialize required storage instances.
     */
    public LicenseConfigurationImpl() {
        // Both collaborators come from static accessors, so every instance works on the objects
        // those accessors return rather than its own.
        storage = DomainConfigurationServiceImpl.getDomainMetadataStorageInstance();
        mappingCache = DomainConfigurationServiceImpl.getDomainMetadataMappingInstance();
    }

    /**
     * {@inheritDoc}.
     */
    public void addLicense(License licenseObj, String destPath) throws DuplicateEntryException, ObjectNotFoundException,
            ValidationException, ISPException {

        // Catching Throwable lets the failure audit run for any error, and Java's precise rethrow
        // lets t be rethrown without widening the method's throws clause.
        try {
            LicenseAuditAspect.aspectOf().logAddLicenseAuditStart(licenseObj, destPath);
            List keys = licenseObj.getKeys();
            // The expiry check only runs when the license has keys; a license with no keys, or a
            // summary with a null expiry date, is stored without it. An expiry date of yesterday
            // is before now, so it raises a UserException that shows that date.
            if (keys.size() > 0) {
                LicenseSummary licenseSummary = new LicenseSummary(keys);
                Date expiryDate = licenseSummary.getExpiryDate();
                if (expiryDate != null && expiryDate.before(new Date())) {
                    InfaMessage err = com.valmeto.isp.licensingservice.LicMsg.getInfaMessage(LicMsg.LICENSE_EXPIRED_KEY,
                            new Object[] { DateUtility.toTimeString(expiryDate) });
                    throw new UserException(err);
                }
            }
            // Check if the license already exists
            try {
                // A successful lookup means the name is taken and a DuplicateEntryException is
                // raised; the normal path is the ObjectNotFoundException caught below.
                mappingCache.getLicenseMapping(licenseObj.getName());
                throw new DuplicateEntryException(DcsMsg.DOMAIN_OBJECT_EXISTS_name_type, new Object[] {
                        licenseObj.getName(), DomainObjType.LICENSE.toString() });
            } catch (ObjectNotFoundException objectNotFoundException) {
                // Storage needs the resolved full folder path, while the mapping entry added below
                // keeps destPath exactly as the caller passed it.
                String fullFolderPath = mappingCache.getFolderFullPath(destPath);
                Object identityObject = null;

                /*
                 * Checking the length of the description of the license and converting it's background DB entity object based on this length. 
                 */
                if (LicenseDataOverflowUtility.isLicenseDescriptionExceededMaxLength(licenseObj)) {
                    // Called for its effect on licenseObj, since no result is used, so the object
                    // is changed to persistence format before storage sees it.
                    LicenseDataOverflowUtility.convertLicenseToPersistenceFormat(licenseObj,false);
                }

                try {
                    // Storage returns the identity that the mapping entry keeps and that every
                    // later read uses.
                    identityObject = storage.addDomainObject(fullFolderPath, licenseObj);
                } catch (DomainMetadataStorageException err) {
                    // Storage failures are rethrown as ISPException with the same message, and the
                    // cache is left unchanged because the entry is only added after this succeeds.
                    throw new ISPException(err.getInfaMessage());
                }

                // Add to MappingEntries
                mappingCache.addLicenseEntry(licenseObj.getName(), destPath, identityObject);

                // Success is audited only after both storage and the cache have been updated.
                LicenseAuditAspect.aspectOf().logAddLicenseAuditSuccess(licenseObj, destPath);
            }
        } catch (Throwable t) {
            // This also covers expiry and duplicate-name rejections, so every rejected add is
            // audited as a failure.
            LicenseAuditAspect.aspectOf().logAddLicenseAuditFailed(licenseObj, destPath);
            throw t;
        }
    }

    /**
     * {@inheritDoc}.
     */
    @SuppressWarnings("unchecked")
    public void removeLicense(String licenseName) throws ObjectNotFoundException, ISPException {
        // Get the object Identity passed
        try {
            LicenseAuditAspect.aspectOf().logRemoveLicenseAuditStart(licenseName);
            // An unknown name ends the removal here with ObjectNotFoundException, before storage
            // is touched.
            MappingEntry licenseMappingEntry = mappingCache.getLicenseMapping(licenseName);

            // Retrieve the license object itself
            License licenseObj = (License) storage.getDomainObjectByIdentity(licenseMappingEntry.getObjectIdentity());

            List<String> serviceNameList = licenseObj.getServiceNames();

            // A license with any assigned service cannot be removed. Each service must first be
            // taken off, for example through removeServiceFromLicense, or an ISPConfigException
            // naming the license is raised.
            if (serviceNameList.size() > 0) {
                Object[] errMsgArgs = new Object[] { licenseObj.getName() };
                InfaMessage err = DcsMsg.getInfaMessage(DcsMsg.CANNOT_REMOVE_ASSIGNED_LICENSE_name, errMsgArgs);
                throw new ISPConfigException(err);
            }

            try {
                // The object is deleted from storage before its cache entry, so a storage failure
                // leaves the name still mapped; a missing path is rethrown as an internal error
                // with the same cause.
                storage.deleteDomainObject(licenseMappingEntry.getObjectIdentity(), DomainObjType.LICENSE);
            } catch (PathNotFoundException e) {
                throw new ISPInternalException(e.getCause());
            }

            // now remove the entry from MappingEntrys
            mappingCache.removeLicenseEntry(licenseMappingEntry.getObjectName());

            LicenseAuditAspect.aspectOf().logRemoveLicenseAuditSuccess(licenseName);
        } catch (Throwable t) {
            LicenseAuditAspect.aspectOf().logRemoveLicenseAuditFailed(licenseName);
            throw t;
        }
    }

    /**
     * {@inheritDoc}.
     */
    public void moveObj(String name, String fullSourceFolderPath, String fullDestinationFolderPath)
            throws ObjectNotFoundException {
        try {
            LicenseAuditAspect.aspectOf().logMoveObjAuditStart(name, fullSourceFolderPath, fullDestinationFolderPath);
            // get the mapping for the object
            MappingEntry objMapping = mappingCache.getLicenseMapping(name);

            // The caller's source path must match the cached folder path, ignoring case; otherwise
            // the license counts as not found in that folder.
            if (!objMapping.getObjectFolderPath().equalsIgnoreCase(fullSourceFolderPath)) {
                throw new ObjectNotFoundException(DcsMsg.DOMAIN_OBJECT_NE_name_path_type, new Object[] { name,
                        DomainObjType.LICENSE.toString(), fullSourceFolderPath });
            }
            try {
                // Both folders are resolved to full paths, and storage moves the object from one
                // to the other.
                String fullSsourcePath = mappingCache.getFolderFullPath(fullSourceFolderPath);
                String fullDpath = mappingCache.getFolderFullPath(fullDestinationFolderPath);

                // The identity is reused unchanged, and the cache entry is then replaced by
                // removing and re-adding it. The new entry records the resolved full destination
                // path, not the path as passed.
                storage.moveDomainObject(objMapping.getObjectIdentity(), fullSsourcePath, fullDpath);

                // remove the old mapping
                mappingCache.removeLicenseEntry(name);

                // add the new one
                mappingCache.addLicenseEntry(name, fullDpath, objMapping.getObjectIdentity());
            } catch (DomainMetadataStorageException e) {
                // Storage errors come back as ObjectNotFoundException with the same message key
                // and arguments; a duplicate while re-adding the entry is treated as an internal
                // error.
                throw new ObjectNotFoundException(e.getInfaMessageEnum(), e.getMessageArguments());
            } catch (DuplicateEntryException e) {
                throw new ISPInternalException(e.getCause());
            }
            
            // Runs only after the storage move and the cache update have both completed.
            LicenseAuditAspect.aspectOf().logMoveObjAuditSuccess(name, fullSourceFolderPath, fullDestinationFolderPath);
        } catch (Throwable t) {
            LicenseAuditAspect.aspectOf().logMoveObjAuditFailed(name, fullSourceFolderPath, fullDestinationFolderPath);
            throw t;
        }
    }

    /**
     * {@inheritDoc}.
     */
    @SuppressWarnings("unchecked")
    public void moveObj(String name, String fullDestinationFolderPath) throws ObjectNotFoundException, ISPException {

        // get the mapping for the object
        MappingEntry objMapping = mappingCache.getLicenseMapping(name);

        // This overload takes the source from the cached entry instead of the caller and has no
        // audit calls; an unknown name throws before this point.
        try {
            String fullSsourcePath = mappingCache.getFolderFullPath(objMapping.getObjectFolderPath());
            String fullDpath = mappingCache.getFolderFullPath(fullDestinationFolderPath);

            // A move into the folder the license is already in is rejected, comparing the two
            // resolved full paths ignoring case. For example, "/A" and "/a" count as the same
            // folder, so ISPException MOVE_FOLDER_PATH_SAME is raised.
            if(fullSsourcePath.equalsIgnoreCase(fullDpath)) {
                Object[] args = new Object[] {name, DomainObjType.LICENSE , fullSsourcePath};
                throw new ISPException(DcsMsg.MOVE_FOLDER_PATH_SAME, args);
            }
            
            // The cache is updated in the same way as the three-argument overload: the old entry
            // is removed and a new one is added with the full destination path.
            storage.moveDomainObject(objMapping.getObjectIdentity(), fullSsourcePath, fullDpath);

            // remove the old mapping
            mappingCache.removeLicenseEntry(name);

            // add the new one
            mappingCache.addLicenseEntry(name, fullDpath, objMapping.getObjectIdentity());
        } catch (DomainMetadataStorageException e) {
            throw new ObjectNotFoundException(e.getInfaMessageEnum(), e.getMessageArguments());
        } catch (DuplicateEntryException e) {
            throw new ISPInternalException(e.getCause());
        }
    }

    /**
     * {@inheritDoc}.
     */
    public void updateLicense(License licenseObj) throws ObjectNotFoundException {
        
        try {
            LicenseAuditAspect.aspectOf().logUpdateLicenseAuditStart(licenseObj);
            
            // The license must already exist under its name. Its cached folder path decides where
            // the update is written, so the name is not changed and the license is not moved.
            MappingEntry licenseMappingEntry = mappingCache.getLicenseMapping(licenseObj.getName());
            
            /*
             * Checking the length of the description of the license and converting it's background DB entity object based on this length. 
             */
            if (LicenseDataOverflowUtility.isLicenseDescriptionExceededMaxLength(licenseObj)) {
                // As in addLicense, a description that is too long is converted in place before
                // the object is written.
                LicenseDataOverflowUtility.convertLicenseToPersistenceFormat(licenseObj,false);
            }
    
            Object licenseObjIdentity = null;
            
            try {
                // Storage returns an identity for the updated object, which may differ from the
                // old one, so the cache entry is rebuilt with it below.
                licenseObjIdentity = storage.updateDomainObject(licenseMappingEntry.getObjectFolderPath(), licenseObj);
            } catch (PathNotFoundException e) {
                throw new ISPInternalException(e.getCause());
            }
    
            // Add MappingEntry
            mappingCache.removeLicenseEntry(licenseObj.getName());
            // The entry is re-added with the same folder path and the new identity, so later reads
            // by name find the updated object.
            try {
                mappingCache.addLicenseEntry(licenseObj.getName(), licenseMappingEntry.getObjectFolderPath(),
                        licenseObjIdentity);
            } catch (DuplicateEntryException e) {
                throw new ISPInternalException(e.getCause());
            }
            LicenseAuditAspect.aspectOf().logUpdateLicenseAuditSuccess(licenseObj);
        } catch (Throwable t) {
            LicenseAuditAspect.aspectOf().logUpdateLicenseAuditFailed(licenseObj);
            throw t;
        }
    }

    /**
     * {@inheritDoc}.
     */
    @SuppressWarnings("unchecked")
    public List<com.valmeto.isp.interfaces.licensing.LicenseLocate> listLicenses() {

        // One storage read is made per cached license entry; with no entries the returned list is
        // empty.
        Collection<MappingEntry> licenseObjectEntries = mappingCache.listObjectEntries(DomainObjType.LICENSE);
        // Presized to the number of entries, since each entry yields exactly one LicenseLocate.
        List licenseSubList = new ArrayList<LicenseLocate>(licenseObjectEntries.size());
        for (MappingEntry objectEntry : licenseObjectEntries) {
            LicenseLocate licenseLocateObj = new LicenseLocateImpl();
            License tmpLic = (License) storage.getDomainObjectByIdentity(objectEntry.getObjectIdentity());

            /*
             * Checking the overflow of the description of the license and converting it's background DB entiti object based on this overflow status. 
             */
            if (LicenseDataOverflowUtility.isLicenseDescriptionHasOverflown(tmpLic)) {
                // Reverses the persistence-format conversion done on write, so callers see the
                // readable description.
                LicenseDataOverflowUtility.convertLicenseToReadableFormat(tmpLic);
            }

            licenseLocateObj.setLicense(tmpLic);
            // The parent path comes from the cache entry, not from the stored object.
            licenseLocateObj.setParentPath(objectEntry.getObjectFolderPath());
            licenseSubList.add(licenseLocateObj);
        }
        return licenseSubList;

    }

    /**
     * {@inheritDoc}.
     */
    public LicenseLocate getLicenseLocate(String licenseName) throws ObjectNotFoundException {

        // Throws ObjectNotFoundException for an unknown name; otherwise this reads the object and
        // pairs it with its cached folder path, as listLicenses does for each entry.
        MappingEntry licenseMappingEntry = mappingCache.getLicenseMapping(licenseName);
        LicenseLocate licenseLocatObj = new LicenseLocateImpl();
        License tmpLic = (License) storage.getDomainObjectByIdentity(licenseMappingEntry.getObjectIdentity());

        /*
         * Checking the overflow of the description of the license and converting it's background DB entiti object based on this overflow status. 
         */
        if (LicenseDataOverflowUtility.isLicenseDescriptionHasOverflown(tmpLic)) {
            LicenseDataOverflowUtility.convertLicenseToReadableFormat(tmpLic);
        }

        licenseLocatObj.setLicense(tmpLic);
        licenseLocatObj.setParentPath(licenseMappingEntry.getObjectFolderPath());

        return licenseLocatObj;
    }

    /**
     * {@inheritDoc}.
     */
    @SuppressWarnings("unchecked")
    public void addServiceToLicense(String serviceName, String licenseName) throws ObjectNotFoundException {

        // An empty license name makes this call do nothing, so a service can be left without a
        // license.
        if (!StringUtility.isEmpty(licenseName)) {
            MappingEntry licenseMappingEntry = mappingCache.getLicenseMapping(licenseName);

            License tmpLic = (License) storage.getDomainObjectByIdentity(licenseMappingEntry.getObjectIdentity());
            // The service name is appended without checking for an existing entry, so calling
            // twice lists it twice; the whole license is then rewritten.
            tmpLic.getServiceNames().add(serviceName);
            
            try {
                storage.updateDomainObject(licenseMappingEntry.getObjectFolderPath(), tmpLic);
            } catch (PathNotFoundException e) {
                throw new ISPInternalException(e.getCause());
            }
        }
    }

    /**
     * {@inheritDoc}.
     */
    @SuppressWarnings("unchecked")
    public void removeServiceFromLicense(String serviceName) throws ObjectNotFoundException {
        // Searches every license, because the caller gives only the service name.
        Collection<MappingEntry> licenseEntries = mappingCache.listObjectEntries(DomainObjType.LICENSE);
        
        for(MappingEntry licenseMappingEntry : licenseEntries) {
            License tmpLic = (License) storage.getDomainObjectByIdentity(licenseMappingEntry.getObjectIdentity());
            List<String> serviceNames = tmpLic.getServiceNames();
            int size = serviceNames.size();
            for(int count = 0; count < size; count++) {
                // Matching ignores case. Only the first match is removed, then the method returns,
                // so later licenses and later duplicates in the same list are left as they are.
                if(serviceName.equalsIgnoreCase(serviceNames.get(count))) {
                    // Removing while indexing is harmless here because the loop ends right after,
                    // so the size captured before the loop is never read again.
                    serviceNames.remove(count);
                    try {
                        storage.updateDomainObject(licenseMappingEntry.getObjectFolderPath(), tmpLic);
                    } catch (PathNotFoundException e) {
                        throw new ISPInternalException(e.getCause());
                    }
                    return;
                }
            }
        }
    }

    /**
     * {@inheritDoc}.
     */
    @SuppressWarnings("unchecked")
    public void pushServiceLicenseRequestToQueue(String serviceName,
            DomainMetadataRepoRequestQueue domainMetadataRepoRequestQueue, RequestType requestType, String licenseName)
            throws ObjectNotFoundException {
        
        // Mirrors addServiceToLicense and removeServiceFromLicense, but the changed license is
        // handed to storage together with the caller's queue instead of being written directly. A
        // null requestType makes the switch throw NullPointerException.
        switch (requestType) {
        case ADD:
            if (!StringUtility.isEmpty(licenseName)) {
                MappingEntry mappingEntry = mappingCache.getLicenseMapping(licenseName);
                License tmpLic = (License) storage.getDomainObjectByIdentity(mappingEntry.getObjectIdentity());
                tmpLic.getServiceNames().add(serviceName);
                // The license is changed in memory before the request is queued; nothing else in
                // this method writes it.
                storage.pushUpdateRequestToQueue(mappingEntry.getObjectFolderPath(), tmpLic,
                        domainMetadataRepoRequestQueue);
            }
            break;
        case DELETE:
            Collection<MappingEntry> licenseEntries = mappingCache.listObjectEntries(DomainObjType.LICENSE);
            for (MappingEntry licenseMappingEntry : licenseEntries) {
                License tmpLic = (License) storage.getDomainObjectByIdentity(licenseMappingEntry.getObjectIdentity());
                List<String> serviceNames = tmpLic.getServiceNames();
                int size = serviceNames.size();
                for(int count = 0; count < size; count++) {
                    if(serviceName.equalsIgnoreCase(serviceNames.get(count))) {
                        // As in removeServiceFromLicense, the first case-insensitive match is
                        // removed and the method returns, so at most one update is queued.
                        serviceNames.remove(count);
                        storage.pushUpdateRequestToQueue(licenseMappingEntry.getObjectFolderPath(), tmpLic,
                                domainMetadataRepoRequestQueue);
                        return;
                    }
                }
            }
            break;
        default:
        }
    }
}
