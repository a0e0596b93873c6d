/*
 * Stand-in for the application service plugins of other products: each subclass stands for the
 * plugin of one service type. It makes plain service, process and reference objects of its type,
 * supports the "Native" authentication mode and accepts every change (no product rules here).
 */
package com.valmeto.isp.plugins;

import com.valmeto.isp.interfaces.domainconfigurationservice.AppServiceInitProperties;
import com.valmeto.isp.interfaces.domainconfigurationservice.ISPApplicationServiceConfigurationPlugin;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.Process;
import com.valmeto.isp.metadata.domainconfigurationservice.ServiceRef;
import com.valmeto.isp.metadata.domainconfigurationservice.impl.ProcessImpl;
import java.util.ArrayList;
import java.util.List;

public abstract class ServiceTypePlugin implements ISPApplicationServiceConfigurationPlugin
{
    private final String serviceTypeName;

    protected ServiceTypePlugin(String serviceTypeName)
    {
        this.serviceTypeName = serviceTypeName;
    }

    /** Nothing to set up: the stand-in reads nothing from the installation home. */
    @Override
    public void init(AppServiceInitProperties properties)
    {
    }

    @Override
    public String getServiceTypeName()
    {
        return serviceTypeName;
    }

    @Override
    public ApplicationService getServiceClass()
    {
        return new ApplicationService();
    }

    @Override
    public Process getProcessClass()
    {
        return new ProcessImpl();
    }

    /** @return a new reference whose type is the service type name followed by "Ref" */
    @Override
    public ServiceRef getServiceRefClass()
    {
        ServiceRef ref = new ServiceRef();
        ref.setServiceRefType(serviceTypeName + "Ref");
        return ref;
    }

    @Override
    public List<String> getSupportedAuthenticationModes()
    {
        List<String> modes = new ArrayList<String>();
        modes.add("Native");
        return modes;
    }

    @Override
    public void validateAddService(ApplicationService service)
    {
    }

    @Override
    public void validateUpdateService(ApplicationService newService, ApplicationService oldService)
    {
    }

    @Override
    public void validateRemoveService(ApplicationService service)
    {
    }

    @Override
    public void validateAddProcess(ApplicationService service, Process process)
    {
    }

    @Override
    public void validateUpdateProcess(ApplicationService service, Process process)
    {
    }
}
