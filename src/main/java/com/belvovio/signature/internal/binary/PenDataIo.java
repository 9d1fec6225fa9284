/*
 * Reads and writes a fixed-layout record of three floats, four ints, two floats and two points,
 * and the writer emits the fields in exactly the reader's order.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.TextStyle;

/**
 * A utility class that provides static methods for reading and writing pen-data records.
 */
public final class PenDataIo {
    /**
     * Reads a pen-data record.
     */
    public static TextStyle readPenData(DataReader reader) {
        TextStyle data = new TextStyle();
        data.setAscent(reader.readFloat());
        data.setDescent(reader.readFloat());
        data.setLeading(reader.readFloat());
        // Any positive int reads as true, and zero or a negative value reads as false. The writer
        // emits 1 or 0, so a stored 5 comes back as 1 after a round trip.
        data.setBold(reader.readInt() > 0);
        data.setSize(reader.readInt());
        data.setAlign(reader.readInt());
        data.setSpacing(reader.readInt());
        data.setTracking(reader.readFloat());
        data.setBaseline(reader.readFloat());

        // The two points come last, after every scalar field, and PointCodec2 reads them minimum
        // first, then maximum.
        data.setMinimum(PointCodec2.readPoint(reader));
        data.setMaximum(PointCodec2.readPoint(reader));
        return data;
    }

    /**
     * Writes a pen-data record.
     */
    public static void writePenData(TextStyle data, BinaryWriter writer) {
        writer.writeFloat(data.getAscent());
        writer.writeFloat(data.getDescent());
        writer.writeFloat(data.getLeading());
        writer.writeInt(data.isBold() ? 1 : 0);
        writer.writeInt(data.getSize());
        writer.writeInt(data.getAlign());
        writer.writeInt(data.getSpacing());
        writer.writeFloat(data.getTracking());
        writer.writeFloat(data.getBaseline());

        PointCodec2.writePoint(data.getMinimum(), writer);
        PointCodec2.writePoint(data.getMaximum(), writer);
    }
}
