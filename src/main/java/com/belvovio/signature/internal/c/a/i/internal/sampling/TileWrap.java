/*
 * Folds points that fall outside a rectangle back into it by repeating the rectangle as tiles on
 * both axes. transform passes points inside the area through unchanged and sends the others to
 * wrapPoint. It then clamps the result between the area's left and top edges and maxX and maxY.
 * Subclasses override wrapPoint and reuse wrapX, wrapY and the tile index helpers.
 */
package com.belvovio.signature.internal.c.a.i.internal.sampling;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;

public class TileWrap implements WrapStrategy
{
    protected RectangleF2 area;

    protected float maxY;
    protected float maxX;

    public TileWrap(RectangleF2 area)
    {
        // The area is copied into a new rectangle rather than kept as the caller's object.
        this.area = new RectangleF2(area.getX(), area.getY(), area.getWidth(), area.getHeight());
        // Last whole-unit position on each axis: with x 0 and width 10, maxX is 9, so a wrapped
        // 9.5 is clamped to 9.
        maxX = area.getX() + area.getWidth() - 1;
        maxY = area.getY() + area.getHeight() - 1;
    }

    @Override
    public void transform(FloatPoint point, FloatPoint dest)
    {
        if (area.contains(point.getX(), point.getY()))
        {
            dest.setX(point.getX());
            dest.setY(point.getY());
        }
        else
        {
            wrapPoint(point, dest);
        }
        clampPoint(dest);
    }

    protected void wrapPoint(FloatPoint point, FloatPoint dest)
    {
        wrapX(point, dest);
        wrapY(point, dest);
    }

    protected void wrapX(FloatPoint point, FloatPoint dest)
    {
        if (point.getX() < area.getX())
        {
            // Left of the area the point shifts right by whole tiles: with x 0 and width 10, -3
            // gives one step and becomes 7, and -10 becomes exactly 0.
            int steps = tileIndexX(point);
            dest.setX(point.getX() + steps * area.getWidth());
        }
        else
        {
            // From the left edge onward the remainder of the offset is kept, so x 23 becomes 3.
            float normalized = (point.getX() - area.getX()) % area.getWidth();
            // A remainder within 0.00001 of the width is set to 0, which places it at the start of
            // the tile.
            if (Math.abs(normalized - area.getWidth()) < 0.00001)
            {
                normalized = 0;
            }
            dest.setX(normalized + area.getX());
        }
    }

    protected void wrapY(FloatPoint point, FloatPoint dest)
    {
        if (point.getY() < area.getY())
        {
            int steps = tileIndexY(point);
            dest.setY(point.getY() + steps * area.getHeight());
        }
        else
        {
            float normalized = (point.getY() - area.getY()) % area.getHeight();
            if (Math.abs(normalized - area.getHeight()) < 0.00001)
            {
                normalized = 0;
            }
            dest.setY(normalized + area.getY());
        }
    }

    protected void clampPoint(FloatPoint point)
    {
        clampX(point);
        clampY(point);
    }

    protected void clampX(FloatPoint point)
    {
        if (point.getX() < area.getX())
        {
            point.setX(area.getX());
        }
        if (point.getX() > maxX)
        {
            point.setX(maxX);
        }
    }

    protected void clampY(FloatPoint point)
    {
        if (point.getY() < area.getY())
        {
            point.setY(area.getY());
        }
        if (point.getY() > maxY)
        {
            point.setY(maxY);
        }
    }

    /**
     * Counts tiles away from the area. Left of the area the count rounds up, so x -3 with width 10
     * is tile 1; from the left edge onward it rounds down, so x 25 is tile 2.
     */
    protected int tileIndexX(FloatPoint p)
    {
        if (p.getX() < area.getX())
        {
            return (int)Math.ceil((area.getX() - p.getX()) / area.getWidth());
        }
        return (int)((p.getX() - area.getX()) / area.getWidth());
    }

    protected int tileIndexY(FloatPoint p)
    {
        if (p.getY() < area.getY())
        {
            return (int)Math.ceil((area.getY() - p.getY()) / area.getHeight());
        }
        return (int)((p.getY() - area.getY()) / area.getHeight());
    }
}
