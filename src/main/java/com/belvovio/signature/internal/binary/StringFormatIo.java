package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Header;

/**
 * A utility class that provides static methods for reading and writing header records.
 */
public final class StringFormatIo {
    /**
     * Reads a header record; the two unused fields are skipped.
     */
    public static Header readStringFormat(DataReader reader) {
        Header f = new Header();
        f.setOwner(HandleIo.readHandle(reader));
        reader.readInt();
        f.setVersion(reader.readInt());
        f.setType(IntArrays.readInt(reader));
        f.setLength(reader.readInt());
        reader.readInt();
        return f;
    }

    /**
     * Writes a header record; the unused fields are written as 0.
     */
    public static void writeStringFormat(Header f, BinaryWriter writer) {
        HandleIo.writeHandle(f.getOwner(), writer);
        writer.writeInt(0);
        writer.writeInt(f.getVersion());
        IntArrays.writeInt(f.getType(), writer);
        writer.writeInt(f.getLength());
        writer.writeInt(0);
    }
}
