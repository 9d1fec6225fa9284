/*
 * Reads an indexed table of rectangles. The slot-0 register is wrapped in an IndexedTable, and as
 * many Rectangle2 elements are allocated as the record's index value. Each element is filled from
 * the stream in one of two encodings, chosen by the record's flag. The filled array is stored on
 * the table, which then replaces the original register in slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.external.shaded.imaging.internal.arrayutil.ArrayHelper;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.external.shaded.imaging.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.c.a.b.internal.records.IndexedTable;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ColorTableProcessor extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] source, AsyncStream sourceStream) {
        IndexedTable obj = new IndexedTable(source[0]);
        BinaryReader sr = new BinaryReader(sourceStream);

        // The array length comes from getIndex() of the wrapped record, so the count is known
        // before any element bytes are read; an index of zero gives an empty array and no reads.
        Rectangle2[] elements = (Rectangle2[]) ArrayHelper.unwrapArray(
                ArrayHelper.createArray(TypeHelper.typeOf(Rectangle2.class), obj.getIndex()));

        // With the flag set, each field is one byte passed through TypeHelper.bitsOfWide with 6,
        // so a rectangle takes 4 bytes; otherwise each field is a 16-bit value and a rectangle
        // takes 8 bytes. For 3 rectangles that is 12 versus 24 bytes, read in X, Y, Width, Height
        // order.
        if (obj.isFlagSet()) {
            for (int i = 0; i < elements.length; i++) {
                elements[i].setX(TypeHelper.bitsOfWide(sr.readByte(), 6));
                elements[i].setY(TypeHelper.bitsOfWide(sr.readByte(), 6));
                elements[i].setWidth(TypeHelper.bitsOfWide(sr.readByte(), 6));
                elements[i].setHeight(TypeHelper.bitsOfWide(sr.readByte(), 6));
            }
        } else {
            for (int i = 0; i < elements.length; i++) {
                elements[i].setX(sr.readInt16());
                elements[i].setY(sr.readInt16());
                elements[i].setWidth(sr.readInt16());
                elements[i].setHeight(sr.readInt16());
            }
        }

        obj.setElements(elements);
        source[0] = obj;
        return true;
    }
}
