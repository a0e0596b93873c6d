/*
 * Stand-in for a repository host program's client connection to one repository.
 */
package com.valmeto.powercenter.sdkint.repository;

import com.valmeto.powercenter.sdk.repository.IFolder;

public interface IClientRepository
{
    /** @return the folder of that name (ignoring case), or null if there is none */
    IFolder getFolderByName(String folderName);

    /** Releases a folder got from this connection (null allowed). */
    void freeIObject(IFolder folder);
}
