/*
 * Record with a transformed flag from bit 13 of the kind (mask 0x2000) and a Matrix2 reference
 * that stays null until setMatrix is called.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.imaging.Matrix2;

public class LayoutStrategy extends FloatBase {
    private Matrix2 matrix;

    public LayoutStrategy(RecordBase record) {
        super(record);
    }

    public final boolean isTransformed() {
        return isFlagSet(13);
    }

    public final Matrix2 getMatrix() {
        return this.matrix;
    }

    public final void setMatrix(Matrix2 value) {
        this.matrix = value;
    }
}
