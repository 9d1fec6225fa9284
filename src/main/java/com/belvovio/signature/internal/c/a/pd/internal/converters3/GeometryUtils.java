/*
 * Static helpers that convert internal rectangles to java.awt rectangles, passing through
 * GeometryConverter and the drawing rectangle adapters, and that intersect two float rectangles.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.DrawingRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.DrawingRectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public final class GeometryUtils {

    // Ensures that no instance of this class is created.
    private GeometryUtils()
    {
    }

    public static Rectangle toRectangle(Rectangle2 rectangle2)
    {
        // Two steps: first into the graphics-layer rectangle, then into java.awt.Rectangle.
        return DrawingRectangle.toAwtRectangle(GeometryConverter.convert(rectangle2));
    }

    public static Rectangle2D.Float toRectangle2D(RectangleF2 rectangleF2)
    {
        return DrawingRectangleF.toAwtRectangle2D(GeometryConverter.convert(rectangleF2));
    }

    public static RectangleF2 intersect(RectangleF2 a, RectangleF2 b)
    {
        // The origin is the larger of the two left and top edges, and the size runs to the smaller
        // of the two right and bottom edges. For example, a=(0,0,10,10) and b=(5,5,10,10) give
        // (5,5,5,5). Rectangles that do not overlap give a zero or negative width or height:
        // a=(0,0,2,2) and b=(5,0,2,2) give a width of 2-5 = -3.
        float intersectX = MathUtils.max(a.getX(), b.getX());
        float intersectY = MathUtils.max(a.getY(), b.getY());
        float intersectWidth = MathUtils.min(a.getRight(), b.getRight()) - intersectX;
        float intersectHeight = MathUtils.min(a.getBottom(), b.getBottom()) - intersectY;
        return new RectangleF2(intersectX, intersectY, intersectWidth, intersectHeight);
    }
}
