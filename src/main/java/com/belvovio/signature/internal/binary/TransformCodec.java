/*
 * Reads and writes a Placement as two ints and a float, followed by a Style. The first int, stored
 * through setWidth, doubles as the bit mask that tells ExtendedPropertiesCodec which Style fields
 * follow.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Placement;

public final class TransformCodec {
    public static Placement readPlacement(DataReader dataReader) {
        Placement Placement = new Placement();
        Placement.setWidth(dataReader.readInt());
        Placement.setHeight(dataReader.readInt());
        Placement.setOpacity(dataReader.readFloat());
        // The width value already read serves as the Style field mask, so it must be read before
        // the Style; the writer passes the same value.
        Placement.setShape(ExtendedPropertiesCodec.readStyle(Placement.getWidth(), dataReader));
        return Placement;
    }

    public static void writePlacement(Placement Placement, BinaryWriter binaryWriter) {
        binaryWriter.writeInt(Placement.getWidth());
        binaryWriter.writeInt(Placement.getHeight());
        binaryWriter.writeFloat(Placement.getOpacity());
        ExtendedPropertiesCodec.writeStyle(Placement.getShape(), Placement.getWidth(), binaryWriter);
    }
}
