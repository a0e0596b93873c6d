/*
 * Stand-in for the user management interface's filter: keeps the users or groups whose field of
 * the filter type contains the value, ignoring case.
 */
package com.valmeto.isp.interfaces.usermanagement;

import java.util.List;
import java.util.Locale;

public class UMFilterValue
{
    private final UMFilterType filterType;
    private final String value;

    public UMFilterValue(UMFilterType filterType, String value)
    {
        this.filterType = filterType;
        this.value = value;
    }

    public UMFilterType getFilterType()
    {
        return filterType;
    }

    public String getValue()
    {
        return value;
    }

    /** @return whether the principal's field of this filter's type contains the value, ignoring case */
    public boolean matches(String name, String securityDomain)
    {
        String field = filterType.select(name, securityDomain);
        if (value == null || value.isEmpty())
        {
            return true;
        }
        return field != null && field.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
    }

    /** @return whether the principal matches every filter of the list (null: no filter) */
    public static boolean matchesAll(List<UMFilterValue> filters, String name, String securityDomain)
    {
        if (filters != null)
        {
            for (UMFilterValue filter : filters)
            {
                if (!filter.matches(name, securityDomain))
                {
                    return false;
                }
            }
        }
        return true;
    }
}
