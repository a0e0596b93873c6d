/*
 * Stand-in for the component framework's checked exception, e.g. for an unknown component name.
 */
package com.valmeto.componentfw;

public class ComponentException extends Exception
{
    public ComponentException(String message)
    {
        super(message);
    }
}
