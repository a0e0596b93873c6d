/*
 * Stand-in for the licensing service's summary of a license's keys. No key is read here, so no
 * expiry date is known.
 */
package com.valmeto.isp.licensingservice;

import java.util.Date;
import java.util.List;

public class LicenseSummary
{
    /** @param keys the license keys; not read */
    public LicenseSummary(List keys)
    {
    }

    /** @return null: no key is read, so no expiry date is known */
    public Date getExpiryDate()
    {
        return null;
    }
}
