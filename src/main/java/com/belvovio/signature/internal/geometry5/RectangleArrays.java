/*
 * Converts Rectangle2 and RectangleF2 values into RectangleF. The SystemArray entry point checks
 * the runtime element type and hands the array to the matching typed overload, which converts each
 * element in order.
 */
package com.belvovio.signature.internal.geometry5;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RectangleF;
import com.belvovio.signature.internal.c.a.s.internal.imaging.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class RectangleArrays {
    public static RectangleF toRectangleF(Rectangle2 rectangle) {
        // RectangleF.of receives x, y, right and bottom in that order, so the right and bottom
        // edges are passed where a width and height might be expected.
        return RectangleF.of(rectangle.getX(), rectangle.getY(), rectangle.getRight(), rectangle.getBottom());
    }

    public static RectangleF[] toRectangleFArray(SystemArray rectangles) {
        // Rectangle2 is tried before RectangleF2; any other element type ends in an
        // ArgumentException naming the parameter "pointsArray", and the message lists RectangleF2
        // first.
        Rectangle2[] values = TypeHelper.tryCast(SystemArray.wrap(rectangles), Rectangle2[].class);
        if (values != null) {
            return toRectangleFArray(values);
        }
        RectangleF2[] f2Arr = TypeHelper.tryCast(SystemArray.wrap(rectangles), RectangleF2[].class);
        if (f2Arr != null) {
            return toRectangleFArray(f2Arr);
        }
        throw new ArgumentException(StringHelper.format("Support only {0} or {1} arrays.", new Object[]{TypeHelper.getType(RectangleF2.class).getName(), TypeHelper.getType(Rectangle2.class).getName()}), "pointsArray");
    }

    public static RectangleF[] toRectangleFArray(Rectangle2[] rectangles) {
        // Unlike PointArrays, there is no range check, so an empty input simply yields an empty
        // result.
        RectangleF[] pointFArr = (RectangleF[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(RectangleF.class), rectangles.length));
        for (int i = 0; i < rectangles.length; i++) {
            // Each converted rectangle is copied into the existing slot at the same index with
            // copyTo, and the integer edges are cast to float.
            RectangleF.of((float) rectangles[i].getX(), (float) rectangles[i].getY(), (float) rectangles[i].getRight(), (float) rectangles[i].getBottom()).copyTo(pointFArr[i]);
        }
        return pointFArr;
    }

    public static RectangleF[] toRectangleFArray(RectangleF2[] rectangles) {
        RectangleF[] pointFArr = (RectangleF[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(RectangleF.class), rectangles.length));
        for (int i = 0; i < rectangles.length; i++) {
            // RectangleF2 values are already float, so the edges are passed without a cast.
            RectangleF.of(rectangles[i].getX(), rectangles[i].getY(), rectangles[i].getRight(), rectangles[i].getBottom()).copyTo(pointFArr[i]);
        }
        return pointFArr;
    }
}
