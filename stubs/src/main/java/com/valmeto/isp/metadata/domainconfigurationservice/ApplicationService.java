/*
 * Stand-in for the platform's application service: a service whose type a plugin defines.
 */
package com.valmeto.isp.metadata.domainconfigurationservice;

public class ApplicationService extends Service
{
    private static final long serialVersionUID = 1L;

}
