/*
 * Reads six readSingle values into a Matrix2 and returns it as an EmfBrush.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2;
import com.belvovio.signature.internal.io4.BinaryReader;

public class BrushReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        Matrix2 matrix = new Matrix2();
        // The stream order is fixed as M11, M12, M21, M22, Dx, Dy, so the six setters must stay in
        // this order.
        matrix.setM11(reader.readSingle());
        matrix.setM12(reader.readSingle());
        matrix.setM21(reader.readSingle());
        matrix.setM22(reader.readSingle());
        matrix.setDx(reader.readSingle());
        matrix.setDy(reader.readSingle());
        return matrix;
    }
}
