/*
 * Converts rectangles between the Rectangle, RectangleF, IntRectangle and FloatRectangle types by
 * copying x, y, width and height in that order, with no checking or normalizing.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.vendor.imaging.drawing.Rectangle;
import com.belvovio.signature.internal.vendor.imaging.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;

public final class StreamHelper {
    public static IntRectangle toIntRectangle(Rectangle rect) {
        return new IntRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * PathSegments uses this for every rectangle segment of a clip region.
     */
    public static FloatRectangle toFloatRectangle(RectangleF rect) {
        return new FloatRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public static Rectangle toRectangle(IntRectangle rect) {
        return new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }
}
