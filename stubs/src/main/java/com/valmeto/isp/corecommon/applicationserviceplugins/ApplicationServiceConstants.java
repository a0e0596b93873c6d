/*
 * Stand-in for the platform's application service type names: a service reference type is the
 * type name of the service it refers to followed by "Ref".
 */
package com.valmeto.isp.corecommon.applicationserviceplugins;

public final class ApplicationServiceConstants
{
    private static final String REF_SUFFIX = "Ref";

    private ApplicationServiceConstants()
    {
    }

    /** @return the service type a reference type refers to, e.g. "XServiceRef" gives "XService" */
    public static String getServiceTypeFromServiceRef(String refType)
    {
        if (refType != null && refType.endsWith(REF_SUFFIX))
        {
            return refType.substring(0, refType.length() - REF_SUFFIX.length());
        }
        return refType;
    }

    /** @return the type name split into words at its capitals, e.g. "RepositoryService" gives "Repository Service" */
    public static String getDisplayServiceType(String type)
    {
        if (type == null)
        {
            return null;
        }
        return type.replaceAll("(?<=[a-z0-9])(?=[A-Z])", " ");
    }
}
