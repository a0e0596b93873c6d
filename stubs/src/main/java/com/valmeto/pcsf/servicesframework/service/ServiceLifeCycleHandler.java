/*
 * Stand-in for the services framework's service life-cycle contract: the framework starts and
 * stops a service, its sessions and their requests through these calls.
 */
package com.valmeto.pcsf.servicesframework.service;

import com.valmeto.pcsf.servicesframework.ServicesFrameworkException;

public interface ServiceLifeCycleHandler
{
    void initService() throws ServicesFrameworkException;

    void deinitService(DisableServiceMode stopMode) throws ServicesFrameworkException;

    /** @return the object that serves the given interface */
    Object getServiceInstance(String interfaceName) throws ServicesFrameworkException;

    void initServiceSession() throws ServicesFrameworkException;

    void deinitServiceSession() throws ServicesFrameworkException;

    void initServiceSessionRequest() throws ServicesFrameworkException;

    void deinitServiceSessionRequest() throws ServicesFrameworkException;
}
