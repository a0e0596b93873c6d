/*
 * Stand-in for the user management interface's result of listing access control entities: one
 * page of them and how many there are in all.
 */
package com.valmeto.isp.interfaces.usermanagement;

import java.util.List;

public interface FetchACEResult
{
    /** @return the number of entities found in all */
    int getMaxResults();

    void setMaxResults(int maxResults);

    /** @return the live list of entities returned */
    List<UMAccessControlEntity> getAceList();
}
