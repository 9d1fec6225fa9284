/*
 * Models a box as an array of corner points, four per source rectangle, together with their cached
 * axis-aligned bounds. Every constructor, and rotate, recompute the bounds from the points, while
 * translate shifts points and bounds by the same offset. Containment tests treat all points as one
 * polygon and use even-odd ray casting, whereas intersectsAny compares only bounding rectangles.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class RotatedBox
{
    /**
     * Corners run top-left, top-right, bottom-right, bottom-left for each rectangle. getPoints
     * returns this array itself, and translate and rotate replace its elements in place, so
     * holders of the array see the changes.
     */
    private final com.belvovio.signature.internal.slides.internal.drawing.PointF2[] points;

    public final com.belvovio.signature.internal.slides.internal.drawing.PointF2[] getPoints()
    {
        return points;
    }

    // Rect bounds:

    private float width;

    public final float getWidth()
    {
        return width;
    }

    private float height;

    public final float getHeight()
    {
        return height;
    }

    private float left;
    private float top;

    public final com.belvovio.signature.internal.drawing8.RectangleF2 toRect()
    {

        return new com.belvovio.signature.internal.drawing8.RectangleF2(left, top, width, height);
    }

    public final com.belvovio.signature.internal.slides.internal.drawing.PointF2 getCenter()
    {
        return new com.belvovio.signature.internal.slides.internal.drawing.PointF2(left + width / 2, top + height / 2);
    }

    /**
     * Moves the box so the center of its bounds lands on location. Example: bounds at (0, 0) of
     * size 10 by 10 have center (5, 5), so translating to (20, 5) shifts left and every point by
     * 15. Width and height don't change, so the bounds are shifted rather than recomputed.
     */
    public final void translate(com.belvovio.signature.internal.slides.internal.drawing.PointF2 location)
    {
        com.belvovio.signature.internal.slides.internal.drawing.PointF2 center = getCenter().copy();
        float shiftX = location.getX() - center.getX();
        float shiftY = location.getY() - center.getY();
        left += shiftX;
        top += shiftY;
        com.belvovio.signature.internal.slides.internal.drawing.PointF2 pt = new com.belvovio.signature.internal.slides.internal.drawing.PointF2();
        for (int i = 0; i < points.length; i++)
        {
            points[i].copyTo(pt);
            points[i] = new com.belvovio.signature.internal.slides.internal.drawing.PointF2(pt.getX() + shiftX, pt.getY() + shiftY);
        }
    }

    /**
     * Rotates every point by angle degrees about the center of the current bounds, then recomputes
     * the bounds from the moved points.
     */
    public final void rotate(float angle)
    {
        // Zero returns without touching points or bounds; a negative angle is raised by 360, so
        // -90 becomes 270.
        if (angle == 0)
        {
            return;
        }
        if (angle < 0)
        {
            angle += 360;
        }
        double radians = angle * (Math.PI / 180) % (2 * Math.PI);

        double cos = com.belvovio.signature.internal.slides.ms.System.MathUtil.cos(radians);
        double sin = com.belvovio.signature.internal.slides.ms.System.MathUtil.sin(radians);
        com.belvovio.signature.internal.slides.internal.drawing.PointF2 center = getCenter().copy();

        com.belvovio.signature.internal.slides.internal.drawing.PointF2 pt = new com.belvovio.signature.internal.slides.internal.drawing.PointF2();
        for (int i = 0; i < points.length; i++)
        {
            points[i].copyTo(pt);
            float dx = pt.getX() - center.getX();
            float dy = pt.getY() - center.getY();
            // Example: at 90 degrees cos is 0 and sin is 1, so a point at offset (10, 0) from the
            // center moves to offset (0, 10).
            points[i] = new com.belvovio.signature.internal.slides.internal.drawing.PointF2((float)(center.getX() + dx * cos - dy * sin), (float)(center.getY() + dx * sin + dy * cos));
        }

        updateBounds();
    }

    public RotatedBox(com.belvovio.signature.internal.drawing8.RectangleF2 rect)
    {
        points = new com.belvovio.signature.internal.slides.internal.drawing.PointF2[] { new com.belvovio.signature.internal.slides.internal.drawing.PointF2(), new com.belvovio.signature.internal.slides.internal.drawing.PointF2(), new com.belvovio.signature.internal.slides.internal.drawing.PointF2(), new com.belvovio.signature.internal.slides.internal.drawing.PointF2() };
        points[0] = new com.belvovio.signature.internal.slides.internal.drawing.PointF2(rect.getLeft(), rect.getTop());
        points[1] = new com.belvovio.signature.internal.slides.internal.drawing.PointF2(rect.getRight(), rect.getTop());
        points[2] = new com.belvovio.signature.internal.slides.internal.drawing.PointF2(rect.getRight(), rect.getBottom());
        points[3] = new com.belvovio.signature.internal.slides.internal.drawing.PointF2(rect.getLeft(), rect.getBottom());
        updateBounds();
    }

    /**
     * Each rectangle contributes four consecutive points starting at i * 4; an empty array gives
     * zero bounds.
     */
    public RotatedBox(com.belvovio.signature.internal.drawing8.RectangleF2[] rects)
    {
        points = new com.belvovio.signature.internal.slides.internal.drawing.PointF2[rects.length * 4];
        for (int i = 0; i < rects.length; i++)
        {
            int offset = i * 4;
            com.belvovio.signature.internal.drawing8.RectangleF2 rect = rects[i].copy();

            points[offset + 0] = new com.belvovio.signature.internal.slides.internal.drawing.PointF2(rect.getLeft(), rect.getTop());
            points[offset + 1] = new com.belvovio.signature.internal.slides.internal.drawing.PointF2(rect.getRight(), rect.getTop());
            points[offset + 2] = new com.belvovio.signature.internal.slides.internal.drawing.PointF2(rect.getRight(), rect.getBottom());
            points[offset + 3] = new com.belvovio.signature.internal.slides.internal.drawing.PointF2(rect.getLeft(), rect.getBottom());
        }
        updateBounds();
    }

    /**
     * Keeps the given array itself rather than a copy, so later translate or rotate calls write
     * into the caller's array.
     */
    public RotatedBox(com.belvovio.signature.internal.slides.internal.drawing.PointF2[] points)
    {
        this.points = points;
        updateBounds();
    }

    /**
     * Seeds all four edges from the first point, then passes each further point to
     * ShapeGeometry.clampBounds with single-element arrays as in-out edge values. Width and height
     * come from the final edges, and with no points all four bounds become 0.
     */
    private void updateBounds()
    {
        if (points.length == 0)
        {
            top = height = left = width = 0;
            return;
        }
        float left = points[0].getX();
        float top = points[0].getY();
        float right = points[0].getX();
        float bottom = points[0].getY();
        for (int i = 1; i < points.length; i++)
        {
            float[] refLeft = new float[]{left};
            float[] refTop = new float[]{top};
            float[] refRight = new float[]{right};
            float[] refBottom = new float[]{bottom};
            ShapeGeometry.clampBounds(points[i].copy(), refLeft, refTop, refRight, refBottom);
            left = refLeft[0];
            top = refTop[0];
            right = refRight[0];
            bottom = refBottom[0];
        }
        this.left = left;
        this.top = top;
        this.width = right - left;
        this.height = bottom - top;
    }

    public final boolean containsPoint(com.belvovio.signature.internal.slides.internal.drawing.PointF2 point)
    {
        return pointInPolygon(point.copy(), this.points);
    }

    /**
     * True only when every point of other lies inside this box's polygon; an other with no points
     * gives true.
     */
    public final boolean containsAllPointsOf(RotatedBox other)
    {
        return allPointsInside(this.points, other.points);
    }

    /**
     * Returns false as soon as one of this box's points lies inside other's polygon; only this
     * box's points are tested.
     */
    public final boolean isDisjointFrom(RotatedBox other)
    {
        for (com.belvovio.signature.internal.slides.internal.drawing.PointF2 pt : points)
        {
            if (pointInPolygon(pt.copy(), other.points))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * This box's bounds are inflated by outline and tested against each other box's bounds,
     * stopping at the first hit; an empty sequence gives false.
     */
    public final boolean intersectsAny(IGenericEnumerable<RotatedBox> others, float outline)
    {
        com.belvovio.signature.internal.drawing8.RectangleF2 rect = toRect().copy();
        rect.inflate(outline, outline);
        Iterator<RotatedBox> iterator = others.iterator();

        try
        {
            while (iterator.hasNext())
            {
                if (rect.intersects(iterator.next().toRect().copy()))
                {
                    return true;
                }
            }
        }
        finally
        {
            // Runs on every exit path, including the early return, and disposes the iterator only
            // when it implements IDisposable.
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }
        return false;
    }

    private static boolean allPointsInside(com.belvovio.signature.internal.slides.internal.drawing.PointF2[] pts, com.belvovio.signature.internal.slides.internal.drawing.PointF2[] polygon)
    {
        for (com.belvovio.signature.internal.slides.internal.drawing.PointF2 p : pts)
        {
            if (!pointInPolygon(p.copy(), polygon))
            {
                return false;
            }
        }
        return true;
    }

    // even-odd ray casting test
    private static boolean pointInPolygon(com.belvovio.signature.internal.slides.internal.drawing.PointF2 point, com.belvovio.signature.internal.slides.internal.drawing.PointF2[] polygon)
    {
        final int count = polygon.length;
        boolean inside = false;
        // j trails i, so each pass tests the edge from polygon[j] to polygon[i], starting with the
        // closing edge from the last point to the first.
        for (int i = 0, j = count - 1; i < count; j = i++)
        {
            // An edge counts when it straddles the horizontal line through the point and crosses
            // that line to the right of the point. The straddle test guarantees the two y values
            // differ, so the division never divides by zero. An odd number of crossings means
            // inside, and a polygon with no points gives false.
            if ((polygon[i].getY() > point.getY()) != (polygon[j].getY() > point.getY()) && point.getX() < (polygon[j].getX() - polygon[i].getX()) * (point.getY() - polygon[i].getY()) / (polygon[j].getY() - polygon[i].getY()) + polygon[i].getX())
            {
                inside = !inside;
            }
        }
        return inside;
    }
}
