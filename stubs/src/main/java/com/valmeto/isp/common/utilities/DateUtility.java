/*
 * Stand-in for the platform's date formatting helpers.
 */
package com.valmeto.isp.common.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtility
{
    private DateUtility()
    {
    }

    /** @return the date with milliseconds, e.g. "2024-05-01 13:04:05.123" */
    public static String toMillisString(Date date)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date);
    }

    /** @return the date and time to the second, e.g. "2024-05-01 13:04:05" */
    public static String toTimeString(Date date)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
