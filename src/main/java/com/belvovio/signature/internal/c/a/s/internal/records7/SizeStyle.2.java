/*
 * Record extending BitfieldBase that stores a width and a height as floats without checks, so
 * negative or NaN values are kept as given; both start at 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public class SizeStyle extends BitfieldBase {
    private float width;
    private float height;

    public SizeStyle(RecordBase record) {
        super(record);
    }

    public final float getWidth() {
        return this.width;
    }

    public final void setWidth(float value) {
        this.width = value;
    }

    public final float getHeight() {
        return this.height;
    }

    public final void setHeight(float value) {
        this.height = value;
    }
}
