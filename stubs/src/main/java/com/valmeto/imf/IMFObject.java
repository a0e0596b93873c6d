/*
 * Stand-in for the metadata framework's base object: every model bean is serializable, carries
 * the identity that the repository gives it, and makes deep copies of itself.
 */
package com.valmeto.imf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class IMFObject implements Serializable
{
    private Object objectIdentity;

    public Object getObjectIdentity()
    {
        return objectIdentity;
    }

    public void setObjectIdentity(Object objectIdentity)
    {
        this.objectIdentity = objectIdentity;
    }

    /** @return a deep copy of this object, identity included */
    public IMFObject cloneIMFObject()
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes))
            {
                out.writeObject(this);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
            {
                return (IMFObject) in.readObject();
            }
        }
        catch (IOException | ClassNotFoundException e)
        {
            throw new IllegalStateException("Cannot copy " + getClass().getName(), e);
        }
    }
}
