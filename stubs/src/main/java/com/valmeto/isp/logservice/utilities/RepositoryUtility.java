/*
 * Stand-in for the connection helper to a repository host program. The repositories live in
 * memory: the host registers each with its folders and the users allowed on each folder.
 * Sign-in is not rebuilt: the password and namespace of a connection are not checked, only
 * which users are allowed on a folder.
 */
package com.valmeto.isp.logservice.utilities;

import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.powercenter.sdk.repository.IFolder;
import com.valmeto.powercenter.sdkint.repository.IClientRepository;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public final class RepositoryUtility
{
    /** Repository name -> folder name -> users allowed on the folder, all ignoring case. */
    private static final Map<String, Map<String, Set<String>>> REPOSITORIES =
            new TreeMap<String, Map<String, Set<String>>>(String.CASE_INSENSITIVE_ORDER);

    private RepositoryUtility()
    {
    }

    /** Registers (or replaces) a repository with its folders and the users allowed on each (for the host). */
    public static synchronized void registerRepository(String repoName, Map<String, ? extends Collection<String>> usersByFolder)
    {
        Map<String, Set<String>> folders = new TreeMap<String, Set<String>>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, ? extends Collection<String>> entry : usersByFolder.entrySet())
        {
            Set<String> users = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
            users.addAll(entry.getValue());
            folders.put(entry.getKey(), users);
        }
        REPOSITORIES.put(repoName, folders);
    }

    /**
     * Connects to a registered repository.
     *
     * @throws ISPException if no repository of that name is registered
     */
    public static synchronized IClientRepository connect(String repoName, String domainName, String userName,
            String namespace, String password, String appName) throws ISPException
    {
        Map<String, Set<String>> folders = repoName == null ? null : REPOSITORIES.get(repoName);
        if (folders == null)
        {
            throw new ISPException(CcmMsg.REPOSITORY_NOT_FOUND_name, repoName);
        }
        return new ClientRepository(folders);
    }

    /** Closes the connection (null allowed); a closed connection finds no more folders. */
    public static void disconnectAndDestroy(IClientRepository repository, boolean destroy)
    {
        if (repository instanceof ClientRepository)
        {
            ((ClientRepository) repository).connected = false;
        }
    }

    private static final class ClientRepository implements IClientRepository
    {
        /** Never changed after registration, so it is read without a lock. */
        private final Map<String, Set<String>> folders;
        private volatile boolean connected = true;

        ClientRepository(Map<String, Set<String>> folders)
        {
            this.folders = folders;
        }

        @Override
        public IFolder getFolderByName(String folderName)
        {
            if (!connected)
            {
                throw new IllegalStateException("The repository connection is closed.");
            }
            Set<String> users = folderName == null ? null : folders.get(folderName);
            return users == null ? null : new Folder(users);
        }

        @Override
        public void freeIObject(IFolder folder)
        {
            // The folders are plain in-memory objects: nothing to release.
        }
    }

    private static final class Folder implements IFolder
    {
        private final Set<String> users;

        Folder(Set<String> users)
        {
            this.users = users;
        }

        @Override
        public boolean hasPermission(String userName, int permission)
        {
            return userName != null && users.contains(userName);
        }
    }
}
