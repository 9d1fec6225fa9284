/*
 * Holds a row and a column as signed shorts for a record built with a parent RecordBase; the
 * setters store any value unchecked.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class CoordinateRecord extends RecordBase {
    private short row;
    private short column;

    public CoordinateRecord(RecordBase parent) {
        super(parent);
    }

    public final short getRow() {
        return row;
    }

    public final void setRow(short value) {
        row = value;
    }

    public final short getColumn() {
        return column;
    }

    public final void setColumn(short value) {
        column = value;
    }
}
