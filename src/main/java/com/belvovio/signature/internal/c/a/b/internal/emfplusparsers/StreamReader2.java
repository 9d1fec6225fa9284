package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.embedded.imaging.core.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ReferenceEntry;

/**
 * Reads an int32 index followed by a path from PathReader into a ReferenceEntry. It checks no
 * bounds, unlike BlockReader.
 */
class StreamReader2 {

    public static ReferenceEntry readStream(BinaryReader reader) {
        ReferenceEntry stream = new ReferenceEntry();
        stream.setIndex(reader.readInt32());
        stream.setTable(PathReader.read(reader));

        return stream;
    }
}
