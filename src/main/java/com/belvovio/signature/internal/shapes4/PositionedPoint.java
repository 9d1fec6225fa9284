/*
 * Holds a point together with a separate x and y pair. The no-argument constructor leaves the
 * point null and both coordinates at zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;

final class PositionedPoint
{
    PointF2 point;
    float x;
    float y;
    
    public PositionedPoint() {
    }
    
    PositionedPoint(final PointF2 point, final float x, final float y) {
        this.point = point;
        this.x = x;
        this.y = y;
    }
}
