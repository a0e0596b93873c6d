/*
 * Sets up persistent storage for the domain configuration service. createPersistenceStructure
 * creates a "DomainConfigurationService" namespace in the repository given to the constructor,
 * then has DomainMetadataStorageDomainBuilder build its structure in that same repository. Its
 * arguments are ignored, and deletePersistenceStructure does nothing.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.corecommon.domainbuilder.DomainBuilder;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.domainmetadatastorage.DomainMetadataStorageDomainBuilder;
import com.valmeto.isp.domainrepositoryservice.DomainRepositoryService;

public class DomainConfigurationServiceDomainBuilder implements DomainBuilder
{
	/**
	 * 
	 * this instance should be get from outside.
	 */
	private DomainRepositoryService domainRepository = null;

	/**
	 * The repository is kept as given, so a null here fails only when createPersistenceStructure
	 * first calls it.
	 */
	public DomainConfigurationServiceDomainBuilder(DomainRepositoryService repoService)
	{
	    domainRepository = repoService;
	}

	public void createPersistenceStructure(Object... args) throws ISPException
	{
		domainRepository.createServiceNamespace("DomainConfigurationService");
		
		DomainMetadataStorageDomainBuilder storageBuilder = new DomainMetadataStorageDomainBuilder();
		storageBuilder.createPersistenceStructure(domainRepository);
	}

    @Override
    public void deletePersistenceStructure() throws ISPException
    {
    }
}
