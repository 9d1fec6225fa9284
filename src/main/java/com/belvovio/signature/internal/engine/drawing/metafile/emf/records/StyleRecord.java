/*
 * Holds a thickness, a segment count of at least 3 and a brush array, and reads three independent
 * switches from flag bits 15, 14 and 11.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.exceptions.ArgumentOutOfRangeException2;

public class StyleRecord extends BaseRecord {
    private int thickness;
    /**
     * Starts at 0 before setSegments runs, so the minimum applies only to values passed through
     * the setter.
     */
    private int segments;
    private SystemArray brush;

    public StyleRecord(Record source) {
        super(source);
    }

    public final boolean isEnabled() {
        // Masks 0x8000, 0x4000 and 0x0800 serve enabled, hidden and locked; flags 0x0800 read only
        // locked.
        return hasFlag(0x0F);
    }

    public final boolean isHidden() {
        return hasFlag(0x0E);
    }

    public final boolean isLocked() {
        return hasFlag(0x0B);
    }


    public final int getThickness() {
        return thickness;
    }

    public final void setThickness(int value) {
        thickness = value;
    }

    public final int getSegments() {
        return segments;
    }

    public final void setSegments(int value) {
        // A value of 2 throws and 3 is stored; there is no upper bound.
        if (value < 3)
            throw new ArgumentOutOfRangeException2("value");
        segments = value;
    }

    public final SystemArray getBrush() {
        return brush;
    }

    public final void setBrush(SystemArray value) {
        brush = value;
    }
}
