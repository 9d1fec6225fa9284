package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Dash2;

/**
 * A utility class that provides static methods for reading and writing brush records with a style and two values.
 */
public final class SolidBrushIo {
    /**
     * Reads a brush record.
     */
    public static Dash2 readSolidBrush(DataReader reader) {
        Dash2 d = new Dash2();
        d.setPhase(reader.readInt());
        d.setOff(IntArrays.readInt(reader));
        d.setOn(IntArrays.readInt(reader));
        return d;
    }

    /**
     * Writes a brush record.
     */
    public static void writeSolidBrush(Dash2 d, BinaryWriter writer) {
        writer.writeInt(d.getPhase());
        IntArrays.writeInt(d.getOff(), writer);
        IntArrays.writeInt(d.getOn(), writer);
    }
}
