package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.domainrepositoryservice.DomainRepositoryService;
import com.valmeto.isp.domainservice.DomainServiceInternal;
import com.valmeto.isp.licensingservice.LicensingServiceInternal;
import com.valmeto.isp.logservice.LogService;
import com.valmeto.isp.usermanagementservice.UserManagementService;

/**
 * Holds the collaborating services as package-private fields with bean-style accessors. Nothing
 * here assigns them, so each field stays null until its setter is called.
 */
public class DomainConfigurationServiceBase 
{
    /**
     * The fields are package-private, so subclasses and classes in this package can read them
     * directly without using the getters.
     */
    LogService                  logService;
    DomainServiceInternal       domainService;
    DomainRepositoryService     domainRepositoryService;
    UserManagementService       uumService;
    /**
     * Getters return the stored reference as set, with no lookup or lazy creation.
     */
    LicensingServiceInternal    licensingService;

    /**
    * @return the logService
    */
    public LogService getLogService() {
        return logService;
    }

    /**
    * @param logService the logService to set
    */
    public void setLogService(LogService logService) {
        this.logService = logService;
    }

    /**
    * @return the domainService
    */
    public DomainServiceInternal getDomainService() {
        return domainService;
    }

    /**
    * @param domainService the domainService to set
    */
    public void setDomainService(DomainServiceInternal domainService) {
        this.domainService = domainService;
    }

    /**
    * @return the domainRepositoryService
    */
    public DomainRepositoryService getDomainRepositoryService() {
        return domainRepositoryService;
    }

    /**
    * @param domainRepositoryService the domainRepositoryService to set
    */
    public void setDomainRepositoryService(DomainRepositoryService domainRepositoryService) {
        this.domainRepositoryService = domainRepositoryService;
    }

    /**
     * @return the uumService
     */
    public UserManagementService getUumService() {
        return uumService;
    }

    /**
     * @param uumService the uumService to set
     */
    public void setUumService(UserManagementService uumService) {
        this.uumService = uumService;
    }
    
    /**
     * @return the licensingService
     */
    public LicensingServiceInternal getLicensingService()
    {
        return licensingService;
    }
    
    /**
     * @param licensingService the licensingService to set
     */
    public void setLicensingService(LicensingServiceInternal licensingService)
    {
        this.licensingService = licensingService;
    }
}
