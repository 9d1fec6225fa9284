package com.belvovio.signature.internal.c.a.i.internal.hatch2;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.core.drawing.imaging.internal.Exceptions.OverflowException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.graphics.Color2;

// Path data: an array of values and an array of entries.
public final class PathData {
    
    private float[] values;

    private Color2[] points;

    // Creates data holding one value and one entry.
    public PathData() {
        this.values = new float[1];
        // The default holds one value and one Color2 entry.
        this.points = new Color2[] {new Color2()};
    }

    // Creates data with the given number of values and entries.
    public PathData(int count) {
        // A negative count is rejected. A count of 0 gives two empty arrays.
        if (count < 0) {
            throw new OverflowException("Arithmetic operation resulted in an overflow");
        }
        this.values = new float[count];
        this.points = (Color2[]) BaseArray.wrapArray(BaseArray.createInstance(TypeHelper.toType(Color2.class), count));
    }

    public Color2[] getPoints() {
        return this.points;
    }

    /**
     * Stores the given reference. Nothing keeps the lengths of the two arrays equal.
     */
    public void setPoints(Color2[] value) {
        this.points = value;
    }

    public float[] getValues() {
        return this.values;
    }

    public void setValues(float[] value) {
        this.values = value;
    }
}
