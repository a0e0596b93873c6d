/*
 * Connects the services framework to the domain configuration service singleton. initService
 * fetches the instance from DomainConfigurationServiceImpl and calls init on it. deinitService
 * calls disableService, and getServiceInstance hands out that same instance for any interface
 * name. The session hooks do nothing.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.pcsf.servicesframework.ServicesFrameworkException;
import com.valmeto.pcsf.servicesframework.service.DisableServiceMode;
import com.valmeto.pcsf.servicesframework.service.ServiceLifeCycleHandler;

/**
 * 
 * This is the ServiceLifeCycleHandler of Domain Configuration Service
 * 
 */
public class DomainConfigurationServiceLifeCycleHandler implements
		ServiceLifeCycleHandler 
{
    private DomainConfigurationServiceInternal serviceInstance;

	public void deinitService(DisableServiceMode stopMode) throws ServicesFrameworkException 
	{
        // The stop mode is ignored, and calling this before initService throws a
        // NullPointerException.
        serviceInstance.disableService();
	}

	public void deinitServiceSession() throws ServicesFrameworkException 
	{
				
	}

	/**
	 * Returns null until initService has run, and the interface name is never checked.
	 */
	public Object getServiceInstance(String interfaceName) 
	{
		return serviceInstance;
	}

	public void initService() throws ServicesFrameworkException 
	{
        serviceInstance = DomainConfigurationServiceImpl.getInstance();
        try
        {
            serviceInstance.init();
        }
        catch (ISPException e)
        {
            // Rethrows init failures as ServicesFrameworkException, the one type this hook
            // declares.
            throw new ServicesFrameworkException(e);
        }
	}

	public void initServiceSession() throws ServicesFrameworkException 
	{
				
	}

	public void initServiceSessionRequest() throws ServicesFrameworkException 
	{
				
	}

	public void deinitServiceSessionRequest() throws ServicesFrameworkException 
	{
				
	}

	public static void main(String[] args) 
	{
		DomainConfigurationServiceLifeCycleHandler handler = new DomainConfigurationServiceLifeCycleHandler();
	}
}
