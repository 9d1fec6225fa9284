/*
 * Reads three consecutive 32-bit integers into a GridCell as row, column and layer, in stream
 * order, with no range check on any of them.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.GridCell;

public class TransformReader {
    public static GridCell readTransform(BinaryReader reader) {
        GridCell result = new GridCell();

        result.setRow(reader.readInt32());
        result.setColumn(reader.readInt32());
        result.setLayer(reader.readInt32());

        return result;
    }
}
