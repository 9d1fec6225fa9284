/*
 * Stores a width and a height as floats, both 0 until set, with an enable switch on flag bit 13.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public class SizeRecord2 extends ExtendedBase {
    private float width;
    private float height;

    public SizeRecord2(Record source) {
        super(source);
    }

    public final boolean isEnabled() {
        // Mask 0x2000; this reads only the flags, so width and height can be set whatever it
        // returns.
        return hasFlag(0x0D);
    }


    public final float getWidth() {
        return width;
    }


    public final void setWidth(float value) {
        width = value;
    }

    public final float getHeight() {
        return height;
    }


    public final void setHeight(float value) {
        height = value;
    }
}
