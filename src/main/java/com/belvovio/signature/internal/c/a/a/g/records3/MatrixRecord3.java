/*
 * LongRecord holding a Rectangle2 buffer, an array of Bounds cells and rows of bytes. The buffer
 * is final and filled through copyInto. The arrays are kept by reference, and nothing here checks
 * the rows' lengths.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.core.records.Bounds;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class MatrixRecord3 extends LongRecord {
    private final Rectangle2 buffer = new Rectangle2();
    private Bounds[] cells;
    private byte[][] byteRows;

    public MatrixRecord3(BaseRecord record) {
        super(record);
    }

    public void copyInto(Rectangle2 rectangle2) {
        rectangle2.copyTo(buffer);
    }

    public void setCells(Bounds[] boundses) {
        cells = boundses;
    }

    public void setByteRows(byte[][] bytes) {
        byteRows = bytes;
    }
}
