/*
 * Outlines a polygon with the pen supplied by PenEffect, converting its points to the canvas point
 * type at render time. Equality and hashing include the point array by content.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.internal.utils.PointConverter;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.Pen2;

import java.util.Arrays;

/**
 * Polygon drawing operation.
 */
public class DrawPolygonOperation extends PenEffect
{
    private PointF[] points;

    /**
     * Gets the points.
     *
     * @return The points.
     */
    public PointF[] getPoints()
    {
        return this.points;
    }

    /**
     * Sets the points.
     *
     * @param value The points.
     */
    public void setPoints(PointF[] value)
    {
        // The array is stored as given, and render converts it each time, so later changes to its
        // elements show up in the next render.
        this.points = value;
    }

    /**
     * Renders specific effect to bitmap.
     *
     * @param image    Image.
     * @param bitmap   Bitmap.
     * @param graphics Graphics.
     * @param pen      Pen.
     */
    @Override
    @SuppressWarnings("unused")
    protected void renderWithPen(RasterImage image, Bitmap2 bitmap, GraphicsCanvas graphics, Pen2 pen)
    {
        // outlinePolygon receives the converted points together with the pen prepared by the
        // parent.
        graphics.outlinePolygon(pen, PointConverter.convertPoints(this.points));
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof DrawPolygonOperation))
        {
            return false;
        }

        if (!super.equals(obj))
        {
            return false;
        }

        DrawPolygonOperation that = (DrawPolygonOperation) obj;
        // Arrays.equals needs equal lengths, compares the points pairwise with their equals, and
        // treats two null arrays as equal.
        return Arrays.equals(this.points, that.points);
    }

    @Override
    public int hashCode()
    {
        int hash = super.hashCode();
        // A null array contributes 0, and non-null arrays hash by content, matching the comparison
        // in equals.
        return 397 * hash ^ (this.points != null ? Arrays.hashCode(this.points) : 0);
    }
}
