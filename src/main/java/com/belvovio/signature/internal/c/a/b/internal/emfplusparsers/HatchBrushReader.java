/*
 * Reads a row value and a column count, then that many 32-bit integers as the grid's values. Only
 * the column count sizes the value array; the row value is just stored.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.IntGrid;

public class HatchBrushReader {
    public static IntGrid readHatchBrush(BinaryReader reader) {
        IntGrid result = new IntGrid();

        result.setRows(reader.readInt32());
        result.setColumns(reader.readInt32());
        // A negative column count makes readInts throw a MetafileException, and a count of zero
        // yields an empty array.
        result.setValues(ReaderUtils.readInts(result.getColumns(), reader));
        return result;
    }
}
