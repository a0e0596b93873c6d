/*
 * Stand-in for the repository's permission model: an access control entry bean.
 */
package com.valmeto.repository.models.permission.impl;

import com.valmeto.repository.models.permission.ACE;
import com.valmeto.repository.models.permission.Permission;
import com.valmeto.repository.models.permission.Recipient;

import java.util.EnumSet;
import java.util.Set;

public class ACEImpl implements ACE
{
    private Recipient recipient;
    private final Set<Permission> allowedPermissions = EnumSet.noneOf(Permission.class);

    public Recipient getRecipient()
    {
        return recipient;
    }

    public void setRecipient(Recipient recipient)
    {
        this.recipient = recipient;
    }

    public Set<Permission> getAllowedPermissions()
    {
        return allowedPermissions;
    }
}
