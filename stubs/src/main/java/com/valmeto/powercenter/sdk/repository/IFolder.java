/*
 * Stand-in for a repository host program's folder, as its client library shows it.
 */
package com.valmeto.powercenter.sdk.repository;

public interface IFolder
{
    /** @return true if the user is allowed on this folder (the permission kind is not told apart) */
    boolean hasPermission(String userName, int permission);
}
