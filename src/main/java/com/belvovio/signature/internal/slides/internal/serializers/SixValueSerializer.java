/*
 * Writes a 2x3 transform matrix as six values, row by row: M11, M12, M21, M22, then M31 and M32.
 * The pen and path gradient serializers use it.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.Matrix2x3;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class SixValueSerializer extends RecordSerializer
{
    public void write(SizedObject obj, BinaryWriter writer) {
        final Matrix2x3 matrix = (Matrix2x3)obj;
        writer.write(matrix.getM11());
        writer.write(matrix.getM12());
        writer.write(matrix.getM21());
        writer.write(matrix.getM22());
        writer.write(matrix.getM31());
        writer.write(matrix.getM32());
    }
}
