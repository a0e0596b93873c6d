/*
 * Stand-in for the user management interface's access control entity: a user or group with the
 * permissions it holds on an object.
 */
package com.valmeto.isp.interfaces.usermanagement;

import com.valmeto.repository.models.permission.Permission;
import com.valmeto.repository.models.permission.Recipient;

import java.util.EnumSet;
import java.util.Set;

public class UMAccessControlEntity
{
    private final Recipient recipient;
    private final Set<Permission> permissions = EnumSet.noneOf(Permission.class);

    public UMAccessControlEntity(Recipient recipient)
    {
        this.recipient = recipient;
    }

    public Recipient getRecipient()
    {
        return recipient;
    }

    /** @return the live set of permissions held */
    public Set<Permission> getPermissions()
    {
        return permissions;
    }
}
