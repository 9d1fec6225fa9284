/*
 * Reads a 32-bit index followed by a path parsed by EmfPlusPathReader, and keeps both in an object
 * reference.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.ObjectRef;

class PathDataReader {
    public static ObjectRef read(BinaryReader reader) {
        ObjectRef objectRef = new ObjectRef();
        objectRef.setIndex(reader.readInt32());
        objectRef.setTarget(EmfPlusPathReader.read(reader));

        return objectRef;
    }
}
