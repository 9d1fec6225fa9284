/*
 * Folds a point outside a rectangle back into it by repeating the rectangle as tiles in both
 * directions. transform keeps points already inside and sends the others through wrapPoint, which
 * subclasses may override. It then clamps every result to the range from the rectangle's origin to
 * maxX and maxY.
 */
package com.belvovio.signature.internal.c.a.s.internal.brushwrap;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;

public class TileBrush
        implements PointTransform {
    protected RectangleF2 bounds;
    /**
     * Last whole coordinate inside the bounds: x 10 with width 20 gives 29, so clamping keeps
     * results one unit short of the right and bottom edges.
     */
    protected float maxX;
    protected float maxY;

    public TileBrush(RectangleF2 brushBounds) {
        this.bounds = new RectangleF2(brushBounds.getX(), brushBounds.getY(), brushBounds.getWidth(), brushBounds.getHeight());
        this.maxX = ((this.bounds.getX() + this.bounds.getWidth()) - 1.0F);
        this.maxY = ((this.bounds.getY() + this.bounds.getHeight()) - 1.0F);
    }

    @Override
    public void transform(PointF2 point, PointF2 transformedPoint) {
        if (this.bounds.contains(point.getX(), point.getY())) {
            transformedPoint.setX(point.getX());
            transformedPoint.setY(point.getY());
        } else {
            wrapPoint(point, transformedPoint);
        }
        clampPoint(transformedPoint);
    }

    protected void wrapPoint(PointF2 point, PointF2 wrappedPoint) {
        wrapX(point, wrappedPoint);
        wrapY(point, wrappedPoint);
    }

    protected void wrapX(PointF2 point, PointF2 wrappedPoint) {
        if (point.getX() < this.bounds.getX()) {
            // Left of the bounds the point is shifted right by whole tiles: x 10, width 20 and
            // point -5 give index 1 and a result of 15.
            int tileIndexX = tileIndexX(point);
            wrappedPoint.setX(point.getX() + (tileIndexX * this.bounds.getWidth()));
        } else {
            // At or right of the origin, point 55 with x 10 and width 20 leaves 45 % 20 = 5, so
            // the result is 15.
            float remainX = (point.getX() - this.bounds.getX()) % this.bounds.getWidth();
            // A float remainder can land just below the width. It is snapped to 0 so the point
            // maps to the tile's start rather than its far edge.
            if (Math.abs(remainX - this.bounds.getWidth()) < 1.0E-005) {
                remainX = 0.0F;
            }
            wrappedPoint.setX(remainX + this.bounds.getX());
        }
    }

    protected void wrapY(PointF2 point, PointF2 wrappedPoint) {
        if (point.getY() < this.bounds.getY()) {
            int tileIndexY = tileIndexY(point);
            wrappedPoint.setY(point.getY() + (tileIndexY * this.bounds.getHeight()));
        } else {
            float remainY = (point.getY() - this.bounds.getY()) % this.bounds.getHeight();
            if (Math.abs(remainY - this.bounds.getHeight()) < 1.0E-005) {
                remainY = 0.0F;
            }
            wrappedPoint.setY(remainY + this.bounds.getY());
        }
    }

    protected void clampPoint(PointF2 point) {
        clampX(point);
        clampY(point);
    }

    protected void clampX(PointF2 point) {
        if (point.getX() < this.bounds.getX()) {
            point.setX(this.bounds.getX());
        }
        if (point.getX() > this.maxX) {
            point.setX(this.maxX);
        }
    }

    protected void clampY(PointF2 point) {
        if (point.getY() < this.bounds.getY()) {
            point.setY(this.bounds.getY());
        }
        if (point.getY() > this.maxY) {
            point.setY(this.maxY);
        }
    }

    protected int tileIndexX(PointF2 point) {
        if (point.getX() < this.bounds.getX()) {
            // On the left, tiles are counted from 1 for the tile touching the bounds. On the
            // right, truncation gives 0 for the bounds themselves, and point 55 gives 45 / 20 = 2.
            return (int) Math.ceil((this.bounds.getX() - point.getX()) / this.bounds.getWidth());
        }
        return (int) ((point.getX() - this.bounds.getX()) / this.bounds.getWidth());
    }

    protected int tileIndexY(PointF2 point) {
        if (point.getY() < this.bounds.getY()) {
            return (int) Math.ceil((this.bounds.getY() - point.getY()) / this.bounds.getHeight());
        }
        return (int) ((point.getY() - this.bounds.getY()) / this.bounds.getHeight());
    }
}
