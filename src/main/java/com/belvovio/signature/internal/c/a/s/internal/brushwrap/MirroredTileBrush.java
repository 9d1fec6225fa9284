/*
 * Tiles like TileBrush but reflects the folded coordinate on odd-numbered tiles along the chosen
 * axes, so neighbouring tiles are mirror images of each other.
 */
package com.belvovio.signature.internal.c.a.s.internal.brushwrap;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;

public class MirroredTileBrush extends TileBrush {
    private boolean mirrorX;
    private boolean mirrorY;

    public MirroredTileBrush(RectangleF2 bounds, boolean mirrorX, boolean mirrorY) {
        super(bounds);
        this.mirrorX = mirrorX;
        this.mirrorY = mirrorY;
    }

    @Override
    protected void wrapPoint(PointF2 point, PointF2 wrappedPoint) {
        // Tiling runs first and the mirror then works on the folded value. The tile index is
        // computed from the original point, not from the folded one.
        wrapX(point, wrappedPoint);
        wrapY(point, wrappedPoint);
        if (mirrorX) {
            mirrorXPoint(point, wrappedPoint);
        }
        if (mirrorY) {
            mirrorYPoint(point, wrappedPoint);
        }
    }

    private void mirrorXPoint(PointF2 point, PointF2 wrappedPoint) {
        boolean isMirrored = Boolean.valueOf((tileIndexX(point) % 2) != 0 ? true : false);
        if (isMirrored) {
            // Reflects across the bounds. With x 10, width 20 and maxX 29, point 35 lies in tile 1
            // and tiles to 15, so it becomes 10 + 29 - 15 = 24.
            wrappedPoint.setX(bounds.getX() + maxX - wrappedPoint.getX());
        }
    }

    private void mirrorYPoint(PointF2 point, PointF2 wrappedPoint) {
        boolean isMirrored = Boolean.valueOf((tileIndexY(point) % 2) != 0 ? true : false);
        if (isMirrored) {
            wrappedPoint.setY(bounds.getY() + maxY - wrappedPoint.getY());
        }
    }
}
