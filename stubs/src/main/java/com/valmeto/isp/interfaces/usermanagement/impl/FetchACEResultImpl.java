/*
 * Stand-in for the user management interface's result of listing access control entities.
 */
package com.valmeto.isp.interfaces.usermanagement.impl;

import com.valmeto.isp.interfaces.usermanagement.FetchACEResult;
import com.valmeto.isp.interfaces.usermanagement.UMAccessControlEntity;

import java.util.ArrayList;
import java.util.List;

public class FetchACEResultImpl implements FetchACEResult
{
    private int maxResults;
    private final List<UMAccessControlEntity> aceList = new ArrayList<UMAccessControlEntity>();

    public int getMaxResults()
    {
        return maxResults;
    }

    public void setMaxResults(int maxResults)
    {
        this.maxResults = maxResults;
    }

    public List<UMAccessControlEntity> getAceList()
    {
        return aceList;
    }
}
