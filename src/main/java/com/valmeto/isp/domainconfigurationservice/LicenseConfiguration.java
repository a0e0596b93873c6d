/*
 * Declares license operations on the domain metadata and the assignment of services to licenses.
 * An assignment can be made directly or queued as a request on a DomainMetadataRepoRequestQueue
 * that the caller supplies.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataRepoRequestQueue;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.interfaces.licensing.LicenseLocate;
import com.valmeto.isp.metadata.licensing.License;

import java.util.List;

/**
 * License operations on the domain metadata, and the services assigned to each license.
 */
public interface LicenseConfiguration
{
	/** The change that a queued license request makes to the license's services. */
	enum RequestType
	{
		/**
		 * Only ADD and DELETE exist, for assigning a service to a license or taking it off;
		 * ServiceConfiguration.RequestType is a separate enum that also has UPDATE.
		 */
		ADD, DELETE
	}

	void addLicense(License licenseObj, String destPath) throws DuplicateEntryException, ObjectNotFoundException,
			ValidationException, ISPException;

	void updateLicense(License licenseObj) throws ObjectNotFoundException;

	void removeLicense(String licenseName) throws ObjectNotFoundException, ISPException;

	void moveObj(String name, String fullSourceFolderPath, String fullDestinationFolderPath) throws ObjectNotFoundException;

	void moveObj(String name, String fullDestinationFolderPath) throws ObjectNotFoundException, ISPException;

	List<LicenseLocate> listLicenses();

	LicenseLocate getLicenseLocate(String licenseName) throws ObjectNotFoundException;

	/**
	 * Assigning names both the service and the license, while removal names only the service.
	 */
	void addServiceToLicense(String serviceName, String licenseName) throws ObjectNotFoundException;

	void removeServiceFromLicense(String serviceName) throws ObjectNotFoundException;

	/**
	 * The queued form carries the service name, the caller's queue, the kind of change and the
	 * license name.
	 */
	void pushServiceLicenseRequestToQueue(String serviceName, DomainMetadataRepoRequestQueue domainMetadataRepoRequestQueue,
			RequestType requestType, String licenseName) throws ObjectNotFoundException;
}
