/*
 * Stand-in for the platform's helpers on metadata framework objects: deep copies and the identity
 * that the repository gave an object.
 */
package com.valmeto.isp.corecommon.isputilities;

import com.valmeto.core.exception.IllegalArgumentException;
import com.valmeto.imf.IMFObject;
import java.util.ArrayList;
import java.util.List;

public final class IMFUtility
{
    private IMFUtility()
    {
    }

    /**
     * @return a deep copy of an IMFObject (identity included), a new list of copies for a List, and
     *         any other object (such as a String) as it is; null for null
     */
    public static Object clone(Object object)
    {
        if (object instanceof IMFObject)
        {
            return ((IMFObject) object).cloneIMFObject();
        }
        if (object instanceof List)
        {
            List<Object> copy = new ArrayList<Object>(((List<?>) object).size());
            for (Object element : (List<?>) object)
            {
                copy.add(clone(element));
            }
            return copy;
        }
        return object;
    }

    /**
     * @return the identity that the repository gave the object, or null if it was never stored
     * @throws IllegalArgumentException if the object is null or not an IMFObject
     */
    public static Object getObjectIdentity(Object object)
    {
        if (object == null)
        {
            throw IllegalArgumentException.createNullArgumentException("object");
        }
        if (!(object instanceof IMFObject))
        {
            throw IllegalArgumentException.createUnexpectedArgumentValueException("object", IMFObject.class,
                    object.getClass());
        }
        return ((IMFObject) object).getObjectIdentity();
    }
}
