/*
 * Pairs an integer index with a TableRecord reference. Both are stored as given, with no bounds
 * check of the index against the table.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public class ReferenceEntry extends Node2 {
    private int index;
    private TableRecord table;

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
