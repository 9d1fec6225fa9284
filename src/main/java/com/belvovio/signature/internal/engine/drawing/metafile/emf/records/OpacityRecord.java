/*
 * Holds a caller-set int opacity, which any int value fills, and an enable test on flag bit 15.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public class OpacityRecord extends BaseRecord {
    private int opacity;

    public OpacityRecord(Record source) {
        super(source);
    }


    public final boolean isEnabled() {
        // Mask 0x8000, which is the sign bit of the short flag word.
        return hasFlag(0x0F);
    }

    public final int getOpacity() {
        return opacity;
    }

    public final void setOpacity(int value) {
        opacity = value;
    }

}
