/*
 * A Frame subtype holding a TableRecord and an index into it. Both are stored without validation.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public final class ResourceRef2 extends Frame {
    private TableRecord table;
    private int index;

    public final TableRecord getTable() {
        return table;
    }

    public final void setTable(TableRecord value) {
        table = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }
}
