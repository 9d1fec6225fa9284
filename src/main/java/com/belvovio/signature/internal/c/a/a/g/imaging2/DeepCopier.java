/*
 * Copies an object by serializing it with a BinaryFormatter into an in-memory stream and
 * deserializing it again from that stream.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.ported.platform.core.system.binary.BinaryFormatter;
import com.belvovio.signature.internal.io2.MemoryStream2;

public final class DeepCopier {

    /// Clones an object by serializing it to memory and reading it back.
    public static Object deepClone(Object cloningObject) {
        Preconditions.checkNotNull(cloningObject, "cloningObject");

        final BinaryFormatter bf = new BinaryFormatter();
        final MemoryStream2 memoryStream = new MemoryStream2();
        try {
            bf.serialize(memoryStream, cloningObject);
            // Repositions the stream before reading back the data just written.
            memoryStream.seek(0, 0);
            return bf.deserialize(memoryStream);
        } finally {
            // Runs in finally so the stream is disposed whether serialization succeeds or throws.
            memoryStream.dispose();
        }
    }
}
