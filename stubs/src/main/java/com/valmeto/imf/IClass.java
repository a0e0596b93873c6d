/*
 * Stand-in for the metadata framework's class descriptor: the ICLASS of each model type gives
 * its qualified name.
 */
package com.valmeto.imf;

import java.io.Serializable;

public class IClass implements Serializable
{
    private final String qualifiedName;

    public IClass(Class<?> type)
    {
        this.qualifiedName = type.getName();
    }

    public String getQualifiedName()
    {
        return qualifiedName;
    }
}
