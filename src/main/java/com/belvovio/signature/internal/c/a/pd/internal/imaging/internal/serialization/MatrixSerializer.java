/*
 * Reads and writes a ClipPath as six singles. Write emits M11, M12, M21, M22, M31, M32, so the
 * constructor must take its arguments in that same order for values to read back in place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class MatrixSerializer {
    private MatrixSerializer() {
    }

    public static ClipPath read(DataReader reader) {
        // Java evaluates arguments left to right, so the six reads fill the constructor parameters
        // in stream order.
        return new ClipPath(
                reader.readSingle(),
                reader.readSingle(),
                reader.readSingle(),
                reader.readSingle(),
                reader.readSingle(),
                reader.readSingle());
    }

    public static void write(ClipPath matrix, DataWriter writer) {
        writer.writeSingle(matrix.getM11());
        writer.writeSingle(matrix.getM12());
        writer.writeSingle(matrix.getM21());
        writer.writeSingle(matrix.getM22());
        writer.writeSingle(matrix.getM31());
        writer.writeSingle(matrix.getM32());
    }
}
