/*
 * Stand-in for the platform's builder of a service's persistent layout in the domain repository.
 */
package com.valmeto.isp.corecommon.domainbuilder;

import com.valmeto.isp.corecommon.exceptions.ISPException;

public interface DomainBuilder
{
    void createPersistenceStructure(Object... args) throws ISPException;

    void deletePersistenceStructure() throws ISPException;
}
