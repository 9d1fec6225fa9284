package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Spacing;

/**
 * A utility class that provides static methods for reading and writing records of an integer and two floats.
 */
public final class ColorIo {
    /**
     * Reads a record of an integer and two floats.
     */
    public static Spacing readColor(DataReader reader) {
        Spacing c = new Spacing();
        c.setMode(reader.readInt());
        c.setHorizontal(reader.readFloat());
        c.setVertical(reader.readFloat());
        return c;
    }

    /**
     * Writes a record of an integer and two floats.
     */
    public static void writeColor(Spacing c, BinaryWriter writer) {
        writer.writeInt(c.getMode());
        writer.writeFloat(c.getHorizontal());
        writer.writeFloat(c.getVertical());
    }
}
