/*
 * Stand-in for the user management interface's filter type: the field of a user or group that a
 * filter matches or a list is sorted by.
 */
package com.valmeto.isp.interfaces.usermanagement;

public enum UMFilterType
{
    NAME,
    SECURITY_DOMAIN;

    /** @return the field this type selects: the name or the security domain */
    public String select(String name, String securityDomain)
    {
        return this == NAME ? name : securityDomain;
    }

    /**
     * Orders two principals by the field this type selects, then by the other field, both
     * ignoring case (null first).
     */
    public int compare(String name1, String securityDomain1, String name2, String securityDomain2)
    {
        int result = compareIgnoreCase(select(name1, securityDomain1), select(name2, securityDomain2));
        if (result == 0)
        {
            UMFilterType other = this == NAME ? SECURITY_DOMAIN : NAME;
            result = compareIgnoreCase(other.select(name1, securityDomain1), other.select(name2, securityDomain2));
        }
        return result;
    }

    private static int compareIgnoreCase(String first, String second)
    {
        if (first == null || second == null)
        {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        return first.compareToIgnoreCase(second);
    }
}
