/*
 * Pairs an array of Color3 values with a float array that start at the same length, both readable
 * and replaceable through accessors. The setters store any array as given, so nothing keeps the
 * two lengths equal after a replacement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing6;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NumberRangeException;

public final class SegmentCollection {
    private Color3[] segments;
    private float[] floats;

    public SegmentCollection() {
        floats = new float[1];
        segments = (Color3[])ArrayHelper.createArray(Color3.class, 1);
    }

    /**
     * A negative length throws NumberRangeException before any array is built. Zero gives two
     * empty arrays, and the no-argument constructor gives one slot each.
     */
    public SegmentCollection(int length) {
        if(length < 0) {
            throw new NumberRangeException("Arithmetic operation resulted in an overflow");
        }

        floats = new float[length];
        segments = (Color3[])ArrayHelper.createArray(Color3.class, length);
    }

    public Color3[] getSegments() {
        return segments;
    }
    public void setSegments(Color3[] value) {
        segments = value;
    }

    public float[] getFloats() {
        return floats;
    }
    public void setFloats(float[] value) {
        floats = value;
    }
}
