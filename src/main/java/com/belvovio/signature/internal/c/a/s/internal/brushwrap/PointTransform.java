/*
 * Contract for mapping a point by writing the result into a second point that the caller supplies.
 */
package com.belvovio.signature.internal.c.a.s.internal.brushwrap;

import com.belvovio.signature.internal.drawing8.PointF2;

public abstract interface PointTransform {
    public abstract void transform(PointF2 point, PointF2 transformedPoint);
}
