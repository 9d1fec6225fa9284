/*
 * Converts between the imaging-core, drawing4 and drawing rectangle types, always rebuilding each
 * rectangle from its left, top, right and bottom edges through fromLTRB, so the edges carry over
 * unchanged. The DotNetArray overload checks the wrapped array's runtime type and hands off to the
 * typed array overload that matches it.
 */
package com.belvovio.signature.internal.thirdparty.shared.base.internal.converters;

import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.thirdparty.shared.base.internal.drawing.RectangleF2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.thirdparty.shared.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.FloatRectangle;
import com.belvovio.signature.internal.thirdparty.shared.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class RectangleConverter {
    /**
     * The edges are passed straight through: x 10, y 20, right 40, bottom 60 gives a Rectangle2
     * with those same four edges.
     */
    public static Rectangle2 toRectangle2(Rect2 rect) {
        return Rectangle2.fromLTRB(rect.getX(), rect.getY(), rect.getRight(), rect.getBottom());
    }

    public static Rect2 toRect2(Rectangle2 rect) {
        return Rect2.fromLTRB(rect.getX(), rect.getY(), rect.getRight(), rect.getBottom());
    }

    public static RectangleF2 toRectangleF2(FloatRectangle rect) {
        return RectangleF2.fromLTRB(rect.getX(), rect.getY(), rect.getRight(), rect.getBottom());
    }

    /**
     * Rectangle2[] is tried before FloatRectangle[]; if neither cast gives an array,
     * ArgumentException2 is thrown naming both accepted types.
     */
    public static RectangleF2[] toRectangleFArray(DotNetArray rectsArray) {
        Rectangle2[] array1 = TypeHelper.cast(DotNetArray.getArray(rectsArray), Rectangle2[].class);
        if (array1 != null) {
            return toRectangleFArray(array1);
        }

        FloatRectangle[] array2 = TypeHelper.cast(DotNetArray.getArray(rectsArray), FloatRectangle[].class);
        if (array2 != null) {
            return toRectangleFArray(array2);
        }

        throw new ArgumentException2(
                StringHelper.format("Support only {0} or {1} arrays.", new Object[]{TypeHelper.typeOf(Rectangle2.class).getFullName(), TypeHelper.typeOf(FloatRectangle.class).getFullName()}), "pointsArray");
    }

    public static RectangleF2[] toRectangleFArray(Rectangle2[] rects) {
        // The array is sized to rects.length, so a null rects throws NullPointerException when the
        // length is read.
        RectangleF2[] result = (RectangleF2[]) DotNetArray.getArray(DotNetArray.newArray(TypeHelper.typeOf(RectangleF2.class), rects.length));
        for (int i = 0; i < rects.length; i++) {
            // A temporary rectangle is built from the edges and copied into the existing result
            // slot, not assigned to it.
            RectangleF2.fromLTRB(
                    rects[i].getX(),
                    rects[i].getY(),
                    rects[i].getRight(),
                    rects[i].getBottom()
            ).copyTo(result[i]);
        }

        return result;
    }

    public static RectangleF2[] toRectangleFArray(FloatRectangle[] rects) {
        RectangleF2[] result = (RectangleF2[]) DotNetArray.getArray(DotNetArray.newArray(TypeHelper.typeOf(RectangleF2.class), rects.length));
        for (int i = 0; i < rects.length; i++) {
            RectangleF2.fromLTRB(
                    rects[i].getX(),
                    rects[i].getY(),
                    rects[i].getRight(),
                    rects[i].getBottom()
            ).copyTo(result[i]);
        }

        return result;
    }
}
