/*
 * Record carrying a float alpha that callers set, with an enable test that reads flag bit 13 (mask
 * 0x2000) of the copied header.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public class AlphaRecord extends ExtendedBase {
    private float alpha;

    public AlphaRecord(Record source) {
        super(source);
    }

    public final boolean isEnabled() {
        return hasFlag(0x0D);
    }

    public final float getAlpha() {
        return alpha;
    }

    public final void setAlpha(float value) {
        alpha = value;
    }
}
