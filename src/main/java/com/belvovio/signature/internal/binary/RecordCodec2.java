/*
 * Reads a table as a 32-bit row count followed by that many rectangles from RectangleIO. The count
 * must come first because it sizes the rectangle read.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.records4.Table2;

public final class RecordCodec2 {
    public static Table2 readRecord(DataReader reader) {
        Table2 result = new Table2();
        result.setRowCount(reader.readInt());
        result.setCells(RectangleIO.readRectangles(result.getRowCount(), reader));
        return result;
    }
}
