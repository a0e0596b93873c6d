/*
 * Stand-in for the platform's translation of an event object into the form sent to listeners, so
 * that no listener shares an object with the service.
 */
package com.valmeto.isp.corecommon.isputilities;

import com.valmeto.imf.IMFObject;
import java.util.ArrayList;
import java.util.List;

public final class IMFObjectTranslator
{
    private IMFObjectTranslator()
    {
    }

    /**
     * @return a deep copy of an IMFObject, a new list of translated elements for a List, and
     *         anything else (null, a String, ...) as it is
     */
    public static Object translate(Object object)
    {
        if (object instanceof IMFObject)
        {
            return ((IMFObject) object).cloneIMFObject();
        }
        if (object instanceof List)
        {
            List<Object> translated = new ArrayList<Object>(((List<?>) object).size());
            for (Object element : (List<?>) object)
            {
                translated.add(translate(element));
            }
            return translated;
        }
        return object;
    }
}
