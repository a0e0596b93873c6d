/*
 * Stand-in for the repository's permission model: a permission that an access control entry
 * grants on an object.
 */
package com.valmeto.repository.models.permission;

public enum Permission
{
    READ
}
