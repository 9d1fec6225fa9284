/*
 * Deep-copies an object by serializing it into an in-memory stream and deserializing it back; the
 * stream is disposed even when either step throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.ObjectSerializer;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public final class ObjectCloner {
    public static Object deepClone(Object cloningObject) {
        ArgumentValidator.checkNotNull(cloningObject, "cloningObject");
        ObjectSerializer serializer = new ObjectSerializer();
        MemoryStream2 stream = new MemoryStream2();

        Object result;
        try {
            serializer.serialize(stream, cloningObject);
            // Rewinds to the start so deserialization reads the bytes just written instead of
            // starting at the end.
            stream.seek(0L, 0);
            result = serializer.deserialize(stream);
        } finally {
            stream.dispose();
        }

        return result;
    }

    private ObjectCloner() {
    }
}
