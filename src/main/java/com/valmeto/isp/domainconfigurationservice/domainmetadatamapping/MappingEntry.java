package com.valmeto.isp.domainconfigurationservice.domainmetadatamapping;

/**
 * This class is the element of the mappings stored in DomainMetadataMapping.
 */
public class MappingEntry {

	private String objectName;
	private String objectFolderPath;
	private Object objectIdentity;

	/**
	 * The identity object is kept as given and is not copied.
	 */
	public MappingEntry(String objectName, String objectFolderPath,
			Object objectIdentity) {
		this.objectName = objectName;
		this.objectFolderPath = objectFolderPath;
		this.objectIdentity = objectIdentity;
	}

	public MappingEntry(MappingEntry mappingEntry) {
		this.objectName = mappingEntry.objectName;
		this.objectFolderPath = mappingEntry.objectFolderPath;
		this.objectIdentity = mappingEntry.objectIdentity;
	}

	/**
	 * @return the objectName
	 */
	public String getObjectName() {
		return objectName;
	}

	/**
	 * @return the objectFolderPath
	 */
	public String getObjectFolderPath() {
		return objectFolderPath;
	}

	/**
	 * @return the objectIdentity
	 */
	public Object getObjectIdentity() {
		return objectIdentity;
	}
	
	/**
	 * @param newObjectFolderPath
	 *            the objectFolderPath to set
	 */
	public void setObjectFolderPath(String newObjectFolderPath) {
		// Map keys in DomainMetadataMapping are not changed by this setter, so a folder entry
		// stays keyed by its old full path.
		objectFolderPath = newObjectFolderPath;
	}

}
