/*
 * Stand-in for the repository's permission model: the kind of principal an access control entry
 * is for.
 */
package com.valmeto.repository.models.permission;

public enum RecipientType
{
    USER,
    GROUP
}
