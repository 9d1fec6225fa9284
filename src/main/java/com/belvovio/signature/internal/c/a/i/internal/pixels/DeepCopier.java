/*
 * Deep-copies an object by serializing it with BinarySerializer into an in-memory stream, then
 * rewinding and deserializing a new object graph. Arrays are wrapped in BaseArray before
 * serializing and unwrapped afterwards, so they follow the same path. The stream is disposed in
 * finally, even when serialization throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.common.framework.imaging.internal.serialization.BinarySerializer;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public final class DeepCopier
{
    private DeepCopier()
    {
    }

    public static <T> T deepCopy(T cloningObject)
    {
        ArgumentValidator.checkNotNull(cloningObject, "cloningObject");

        BinarySerializer formatter = new BinarySerializer();
        MemoryStream stream = new MemoryStream(4096);

        try
        {
            boolean isArray = cloningObject.getClass().isArray();

            if (isArray)
            {
                formatter.serialize(stream, BaseArray.wrapArray(cloningObject));
            }
            else
            {
                formatter.serialize(stream, cloningObject);
            }

            // Rewinds to the start so deserialize reads the bytes just written.
            stream.seek(0, 0);

            if (isArray)
            {
                return (T)BaseArray.getInnerArray((BaseArray)formatter.deserialize(stream));
            }
            else
            {
                return (T)formatter.deserialize(stream);
            }
        }
        finally
        {
            stream.dispose();
        }
    }
}
