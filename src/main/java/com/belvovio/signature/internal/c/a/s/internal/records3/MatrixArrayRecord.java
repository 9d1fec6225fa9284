/*
 * Holds a PointF2 array with a separate count; the two are set independently, so count is not tied
 * to the array length.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

import com.belvovio.signature.internal.imaging.PointF2;

public final class MatrixArrayRecord extends ShapeBase {
    private int count;
    private PointF2[] matrices;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final PointF2[] getMatrices() {
        return matrices;
    }

    public final void setMatrices(PointF2[] value) {
        matrices = value;
    }
}
