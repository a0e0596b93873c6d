/*
 * Stand-in for the user management interface's wrapper of a filter type (how it travels in
 * calls).
 */
package com.valmeto.isp.interfaces.usermanagement;

public class UMFilterTypeWrapper
{
    private final UMFilterType filterType;

    public UMFilterTypeWrapper(UMFilterType filterType)
    {
        this.filterType = filterType;
    }

    public UMFilterType getFilterType()
    {
        return filterType;
    }
}
