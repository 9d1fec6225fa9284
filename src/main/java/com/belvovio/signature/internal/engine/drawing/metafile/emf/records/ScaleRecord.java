/*
 * Keeps a caller-set float scale and derives an int level from the low eight bits of the flags
 * through TypeUtils.toInt.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class ScaleRecord extends ExtendedBase {
    private float scale;

    public ScaleRecord(Record source) {
        super(source);
    }


    public final int getLevel() {
        // The high byte of the flag word plays no part in the level.
        return TypeUtils.toInt(this.getLowByte(), 6);
    }


    public final float getScale() {
        return scale;
    }


    public final void setScale(float value) {
        scale = value;
    }
}
