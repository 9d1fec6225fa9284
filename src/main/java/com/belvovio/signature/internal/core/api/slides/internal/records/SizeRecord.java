/*
 * Holds a width and height as signed shorts for a record built with a parent RecordBase; zero and
 * negative sizes are stored as given.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class SizeRecord extends RecordBase {
    private short width;
    private short height;

    public SizeRecord(RecordBase parent) {
        super(parent);
    }

    public final short getWidth() {
        return width;
    }

    public final void setWidth(short value) {
        width = value;
    }

    public final short getHeight() {
        return height;
    }

    public final void setHeight(short value) {
        height = value;
    }
}
