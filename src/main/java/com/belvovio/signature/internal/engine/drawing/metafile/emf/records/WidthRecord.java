/*
 * Record on SimpleBase holding a single int width, 0 until setWidth is called, with no range
 * check.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public class WidthRecord extends SimpleBase {
    private int width;

    public WidthRecord(Record source) {
        super(source);
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

}
