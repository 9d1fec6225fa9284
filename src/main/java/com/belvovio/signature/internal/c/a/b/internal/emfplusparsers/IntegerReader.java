package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.embedded.imaging.core.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PackedVersionHeader;

/**
 * Reads a single int32 as the magic value of a PackedVersionHeader. Callers count this as 4 bytes
 * consumed.
 */
class IntegerReader {

    public static PackedVersionHeader readInteger(BinaryReader reader) {
        PackedVersionHeader version = new PackedVersionHeader();
        version.setMagic(reader.readInt32());
        return version;
    }
}
