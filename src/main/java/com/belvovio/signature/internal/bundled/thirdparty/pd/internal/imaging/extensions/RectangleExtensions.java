package com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.extensions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.RectangleF;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.converters.RectangleConverter;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.mathutils.FloatMath;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.gdi.GdiRectangleConverter;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.gdi.GdiRectangleFConverter;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Contains convertion functionality for GDI rectangles.
 */
public final class RectangleExtensions {

    private RectangleExtensions() {
    }

    /**
     * Converts the <see cref="Rectangle"/> to gdi-rectangle.
     *
     * @param thisRectangle This rectangle.
     * @return The gdi-rectangle.
     */
    public static Rectangle toGdiRectangle(com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.Rectangle thisRectangle) {
        // Both overloads share RectangleConverter.convert before the GDI-specific step. This one
        // yields an integer java.awt.Rectangle.
        return GdiRectangleConverter.toRectangle(RectangleConverter.convert(thisRectangle));
    }

    /**
     * Converts the <see cref="RectangleF"/> to gdi-rectangle.
     *
     * @param thisRectangle This rectangle.
     * @return The gdi-rectangle.
     */
    public static Rectangle2D.Float toGdiRectangle(RectangleF thisRectangle) {
        return GdiRectangleFConverter.toRectangle2DFloat(RectangleConverter.convert(thisRectangle));
    }

    /**
     * Gets the union rectangle with specified rectangle.
     *
     * @param firstRectangle First rectangle
     * @param second         Second rectangle
     * @return Rectangle representing the bounds of the union.
     */
    public static RectangleF unionWith(RectangleF firstRectangle, RectangleF second) {
        // This is a bounding box, and empty rectangles are not skipped. For example, (0,0,10,10)
        // with (5,5,10,10) gives (0,0,15,15), and a zero-size rectangle at (100,100) still
        // stretches the result to it.
        float x = FloatMath.min(firstRectangle.getX(), second.getX());
        float y = FloatMath.min(firstRectangle.getY(), second.getY());
        float width = FloatMath.max(firstRectangle.getRight(), second.getRight()) - x;
        float height = FloatMath.max(firstRectangle.getBottom(), second.getBottom()) - y;

        return new RectangleF(x, y, width, height);
    }
}
