/*
 * Base class for line-end styles: it holds a width, a type and an alignment as plain ints, and
 * leaves applying them to a StrokeStyle and copying to subclasses.
 */
package com.belvovio.signature.internal.c.a.pd.internal.line;

import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;

public abstract class LineEndStyle {
    private int width = 0;
    private int type = 0;
    private int alignment = 0;

    public abstract void apply(StrokeStyle strokeStyle);
    public abstract LineEndStyle copy();

    /**
     * Copies the three shared fields onto a target, so a subclass copy only needs to add its own
     * state.
     */
    protected void copyTo(LineEndStyle target) {
        target.setWidth(this.getWidth());
        target.setAlignment(this.getAlignment());
        target.setType(this.getType());
    }

    protected int getLength() {
        // The type codes match ArrowHeadType: NONE gives 0; ARROW_HEAD, STEALTH_ARROW and
        // TRIANGLE_ARROW_HEAD give 20; DIAMOND gives 19; OVAL gives 18. Any other type throws
        // ArgumentOutOfRangeException.
        switch (getType()) {
            case 0:
                return 0;
            case 1:
            case 4:
            case 5:
                return 20;
            case 2:
                return 19;
            case 3:
                return 18;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public void setAlignment(int value) {
        this.alignment = value;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int value) {
        this.type = value;
    }
}
