package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.core.engine.rendering.internal.io.BinaryReader;
import com.belvovio.signature.internal.core.engine.rendering.internal.io.BinaryWriter;

/**
 * A file header that contains information about the type, size, and layout of a device-independent bitmap (DIB) file.
 */
public class BmpFileHeader {
    /** Size of the structure in bytes. */
    public static final int SIZE = 14;

    // The file type; must be BM.
    int type = 0x4D42;

    // The size, in bytes, of the bitmap file.
    long fileSize = 0;
    // Reserved; must be zero.
    int reserved1 = 0;
    int reserved2 = 0;
    /**
     * Byte offset from the start of the file to the pixel data.
     */
    long offset = 0;

    BmpFileHeader() {
    }

    /**
     * Fields are read in on-disk order. Unsigned 32-bit values go into longs because they can
     * exceed Integer.MAX_VALUE.
     */
    void read(BinaryReader reader) {
        // at BM
        type = reader.readUInt16();

        // size
        fileSize = reader.readUInt32();

        // zero
        reserved1 = reader.readUInt16();
        reserved2 = reader.readUInt16();

        // off bits
        offset = reader.readUInt32();
    }

    /**
     * Must mirror the order in read. The casts keep the low bits, so unsigned values round-trip
     * with the same bit pattern.
     */
    void write(BinaryWriter writer) {
        // at BM
        writer.writeInt16((short) type);

        // size
        writer.writeInt32((int) fileSize);

        // zero
        writer.writeInt16((short) reserved1);
        writer.writeInt16((short) reserved2);

        // off bits
        writer.writeInt32((int) offset);
    }
}
