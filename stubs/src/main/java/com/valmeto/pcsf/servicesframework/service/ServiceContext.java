/*
 * Stand-in for the services framework's calling context: each thread that serves a request
 * carries the context of that request (its session and so its caller).
 */
package com.valmeto.pcsf.servicesframework.service;

public class ServiceContext
{
    private static final ThreadLocal<ServiceContext> CURRENT = new ThreadLocal<ServiceContext>();

    private final SessionContext sessionContext;

    public ServiceContext(SessionContext sessionContext)
    {
        this.sessionContext = sessionContext;
    }

    /** @return the context of the calling thread, or null if none is set */
    public static ServiceContext getServiceContext()
    {
        return CURRENT.get();
    }

    /**
     * Sets the context of the calling thread.
     *
     * @param context the context, or null to clear it
     */
    public static void setServiceContext(ServiceContext context)
    {
        if (context == null)
        {
            CURRENT.remove();
        }
        else
        {
            CURRENT.set(context);
        }
    }

    public SessionContext getSessionContext()
    {
        return sessionContext;
    }
}
