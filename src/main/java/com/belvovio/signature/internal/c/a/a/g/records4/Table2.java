/*
 * BaseRecord holding an int rowCount and a Rectangle2 cells array; the count is not derived from
 * or checked against the array length.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class Table2 extends BaseRecord {
    private int rowCount;
    private Rectangle2[] cells;

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int value) {
        rowCount = value;
    }

    public void setCells(Rectangle2[] value) {
        cells = value;
    }
}
