/*
 * Stand-in for the services framework's checked exception, raised by service life-cycle handlers.
 */
package com.valmeto.pcsf.servicesframework;

public class ServicesFrameworkException extends Exception
{
    public ServicesFrameworkException(Throwable cause)
    {
        super(cause);
    }
}
