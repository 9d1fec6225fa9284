/*
 * Record with three integer matrix entries, m11, m12 and m21, stored without checks; copy only
 * forwards to the inherited implementation.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;

public final class Matrix2 extends Record {
    private int m11;
    private int m12;
    private int m21;

    public int getM11() {
        return m11;
    }

    public void setM11(int value) {
        m11 = value;
    }

    public int getM12() {
        return m12;
    }

    public void setM12(int value) {
        m12 = value;
    }

    public int getM21() {
        return m21;
    }

    public void setM21(int value) {
        m21 = value;
    }

    @Override
    public CloneableObject copy() {
        return super.copy();
    }
}
