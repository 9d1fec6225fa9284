/*
 * Reads and writes a Matrix2 as a 32-bit integer, a colour reference handled by ColorIo, and
 * another 32-bit integer, in that order both ways. ColorIo determines the width of the middle
 * field.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.Matrix2;
import com.belvovio.signature.internal.binary.records.ColorIo;

public final class ShapeCodec {
    public static Matrix2 readShape(DataReader reader) {
        Matrix2 trivert = new Matrix2();
        trivert.setM11(reader.readInt32());
        trivert.setM12(ColorIo.readColorRef(reader));
        trivert.setM21(reader.readInt32());
        return trivert;
    }

    public static void writeShape(BinaryWriter writer, Matrix2 trivert) {
        writer.writeInt(trivert.getM11());
        ColorIo.writeColorRef(writer, trivert.getM12());
        writer.writeInt(trivert.getM21());
    }
}
