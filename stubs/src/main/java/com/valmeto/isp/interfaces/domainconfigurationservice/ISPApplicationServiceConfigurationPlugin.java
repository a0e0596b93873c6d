/*
 * Stand-in for the platform's plugin of an application service type: it makes the type's service,
 * process and service reference objects, and validates changes to services of its type. A
 * validation that fails throws ValidationException.
 */
package com.valmeto.isp.interfaces.domainconfigurationservice;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.isp.interfaces.ISPPluginInterface;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.Process;
import com.valmeto.isp.metadata.domainconfigurationservice.ServiceRef;
import java.util.List;

public interface ISPApplicationServiceConfigurationPlugin extends ISPPluginInterface
{
    /** Called once after loading, before any other call. */
    void init(AppServiceInitProperties properties);

    /** @return the name of the service type this plugin handles */
    String getServiceTypeName();

    /** @return a new, empty service of this plugin's type */
    ApplicationService getServiceClass();

    /** @return a new, empty process of this plugin's type */
    Process getProcessClass();

    /** @return a new, empty service reference of this plugin's type */
    ServiceRef getServiceRefClass();

    /** @return the authentication modes that services of this type support */
    List<String> getSupportedAuthenticationModes();

    void validateAddService(ApplicationService service) throws ValidationException;

    void validateUpdateService(ApplicationService newService, ApplicationService oldService) throws ValidationException;

    void validateRemoveService(ApplicationService service) throws ValidationException;

    void validateAddProcess(ApplicationService service, Process process) throws ValidationException;

    void validateUpdateProcess(ApplicationService service, Process process) throws ValidationException;
}
