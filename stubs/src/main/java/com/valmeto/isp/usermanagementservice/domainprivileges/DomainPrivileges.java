/*
 * Stand-in for the user management service's domain privileges: what a user must hold to manage
 * parts of the domain.
 */
package com.valmeto.isp.usermanagementservice.domainprivileges;

public enum DomainPrivileges
{
    MANAGE_FOLDERS,
    MANAGE_NODE_AND_GRID,
    MANAGE_SERVICE;

    /** @return the privilege key, as the user management service holds it and the privilege checker asks for it */
    public String toPrivilege()
    {
        return name();
    }
}
