package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfUniversalFontId;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;

/**
 * EmfUniversalFontId object I/O utility class.
 */
public final class UniversalFontIdIo {
    /**
     * Reads an universal font object from a binary reader.
     *
     * @param reader Binary reader.
     * @return universal font object read.
     */
    public static EmfUniversalFontId readUniversalFontId(BinaryReader reader) {
        // Checksum then index, two 32-bit values (8 bytes), in the order writeUniversalFontId
        // uses.
        EmfUniversalFontId objectToRead = new EmfUniversalFontId();

        objectToRead.setChecksum(reader.readInt32());
        objectToRead.setIndex(reader.readInt32());

        return objectToRead;
    }

    /**
     * Write a universal font object into binary stream.
     *
     * @param writer              Binary writer.
     * @param objectToWriteWrite The object to write.
     */
    public static void writeUniversalFontId(BinaryWriter writer, EmfUniversalFontId objectToWriteWrite) {
        // Same order that readUniversalFontId expects.
        writer.writeInt32(objectToWriteWrite.getChecksum());
        writer.writeInt32(objectToWriteWrite.getIndex());
    }

    /**
     * Inhibits instatiation of this class.
     */
    private UniversalFontIdIo() {
    }

}
