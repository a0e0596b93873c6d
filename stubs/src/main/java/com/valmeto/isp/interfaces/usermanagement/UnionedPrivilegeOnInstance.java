/*
 * Stand-in for the user management interface's privileges of a user or group on the domain,
 * united over the principal and every group it belongs to.
 */
package com.valmeto.isp.interfaces.usermanagement;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UnionedPrivilegeOnInstance
{
    private final boolean admin;
    private final Set<String> privileges;

    public UnionedPrivilegeOnInstance(boolean admin, Set<String> privileges)
    {
        this.admin = admin;
        this.privileges = Collections.unmodifiableSet(new HashSet<String>(privileges));
    }

    /** @return whether the principal holds the administrator role */
    public boolean isAdmin()
    {
        return admin;
    }

    /** @return whether the principal holds the privilege (see DomainPrivileges.toPrivilege()) */
    public boolean hasPrivilege(String privilege)
    {
        return privileges.contains(privilege);
    }
}
