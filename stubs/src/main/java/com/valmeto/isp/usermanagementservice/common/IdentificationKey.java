/*
 * Stand-in for the user management service's run-time key of a user or group: its name and
 * security domain.
 */
package com.valmeto.isp.usermanagementservice.common;

import com.valmeto.isp.metadata.common.IdObj;

import java.util.ArrayList;
import java.util.List;

public class IdentificationKey
{
    private final String name;
    private final String securityDomain;

    public IdentificationKey(String name, String securityDomain)
    {
        this.name = name;
        this.securityDomain = securityDomain;
    }

    public String getName()
    {
        return name;
    }

    public String getSecurityDomain()
    {
        return securityDomain;
    }

    /**
     * @param principals users or groups, as the user management service lists them (null: none)
     * @return their keys, in the same order
     */
    public static List<IdentificationKey> toRunTimeId(List<? extends IdObj> principals)
    {
        List<IdentificationKey> keys = new ArrayList<IdentificationKey>();
        if (principals != null)
        {
            for (IdObj principal : principals)
            {
                keys.add(new IdentificationKey(principal.getName(), principal.getSecurityDomain()));
            }
        }
        return keys;
    }
}
