/*
 * Stand-in for the repository's permission model: an access control entry, the permissions that
 * one recipient holds on an object.
 */
package com.valmeto.repository.models.permission;

import java.util.Set;

public interface ACE
{
    Recipient getRecipient();

    void setRecipient(Recipient recipient);

    /** @return the live set of permissions granted */
    Set<Permission> getAllowedPermissions();
}
