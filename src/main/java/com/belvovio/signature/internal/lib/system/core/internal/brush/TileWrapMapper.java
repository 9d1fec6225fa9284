/*
 * Wraps a point into a rectangle by repeating the rectangle as tiles, then clamps the result to
 * the rectangle's last whole-unit edge. transform copies points already inside, sends the others
 * through wrapPoint, and always clamps. Subclasses override wrapPoint and reuse the per-axis
 * helpers and tile indices.
 */
package com.belvovio.signature.internal.lib.system.core.internal.brush;

import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RectangleF2;

public class TileWrapMapper implements PointTransform {

    protected RectangleF2 bounds;
    protected float maxX;
    protected float maxY;

    public TileWrapMapper(RectangleF2 paramBounds) {
        this.bounds = new RectangleF2(paramBounds.getX(), paramBounds.getY(), paramBounds.getWidth(), paramBounds.getHeight());
        // maxX and maxY are inclusive upper limits one unit short of the far edge, so width 20
        // from x 10 gives maxX 29.
        maxX = this.bounds.getX() + this.bounds.getWidth() - 1;
        maxY = this.bounds.getY() + this.bounds.getHeight() - 1;
    }

    public void transform(PointF2 source, PointF2 target) {
        if (bounds.contains(source.getX(), source.getY())) {
            target.setX(source.getX());
            target.setY(source.getY());
        } else
            wrapPoint(source, target);
        clampPoint(target);
    }

    protected void wrapPoint(PointF2 source, PointF2 target) {
        wrapX(source, target);
        wrapY(source, target);
    }

    protected void wrapX(PointF2 src, PointF2 trg) {
        // A point left of the tile is shifted right by whole tiles. With x 10 and width 20, source
        // 5 gets index 1 and maps to 25, and source -30 gets index 2 and maps to 10.
        if (src.getX() < bounds.getX()) {
            int tileIndex = tileIndexX(src);
            float x = src.getX() + tileIndex * bounds.getWidth();
            trg.setX(x);
        } else {
            float x = src.getX() - bounds.getX();
            x = x % bounds.getWidth();
            // A float remainder within 1e-5 of the width is treated as the tile's start, so the
            // point does not land on the far edge.
            if (Math.abs(x - bounds.getWidth()) < 1.0e-05)
                x = 0;
            x += bounds.getX();
            trg.setX(x);
        }
    }

    protected void wrapY(PointF2 src, PointF2 trg) {
        if (src.getY() < bounds.getY()) {
            int tileIndex = tileIndexY(src);
            float y = src.getY() + tileIndex * bounds.getHeight();
            trg.setY(y);
        } else {
            float y = src.getY() - bounds.getY();
            y = y % bounds.getHeight();
            if (Math.abs(y - bounds.getHeight()) < 1.0e-05)
                y = 0;
            y += bounds.getY();
            trg.setY(y);
        }
    }

    protected void clampPoint(PointF2 point) {
        clampX(point);
        clampY(point);
    }

    protected void clampX(PointF2 point) {
        if (point.getX() < bounds.getX())
            point.setX(bounds.getX());
        if (point.getX() > maxX)
            point.setX(maxX);
    }

    protected void clampY(PointF2 point) {
        if (point.getY() < bounds.getY())
            point.setY(bounds.getY());
        if (point.getY() > maxY)
            point.setY(maxY);
    }

    protected int tileIndexX(PointF2 point) {
        int value;
        // Counts tiles away from the base tile on either side. On the left it takes the ceiling of
        // the distance, so any point left of x is at least tile 1; on the right it truncates, so
        // the base tile is 0.
        if (point.getX() < bounds.getX())
            value = (int) Math.ceil((bounds.getX() - point.getX()) / bounds.getWidth());
        else
            value = (int) ((point.getX() - bounds.getX()) / bounds.getWidth());
        return value;
    }

    protected int tileIndexY(PointF2 point) {
        int value;
        if (point.getY() < bounds.getY())
            value = (int) Math.ceil((bounds.getY() - point.getY()) / bounds.getHeight());
        else
            value = (int) ((point.getY() - bounds.getY()) / bounds.getHeight());
        return value;
    }
}
