/*
 * Converts rectangles held as ColorModel3 or ByteSink arrays into new FloatRectangle arrays.
 * toRects looks at the data behind a SystemArray and picks the matching convertRects overload.
 * Each overload builds one FloatRectangle per input from its left, top, right and bottom edges.
 */
package com.belvovio.signature.internal.c.a.a.g.points;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.shared.media.core.graphics.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteSink;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Generic rects converter
 */
public class RectConverter {
    public static FloatRectangle toRect(ByteSink rect) {
        return FloatRectangle.fromEdges(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom());
    }

    public static FloatRectangle[] toRects(SystemArray pointsArray) {
        // ColorModel3 is tried first, and data of any other element type ends in an
        // ArgumentException2 naming pointsArray.
        ColorModel3[] rectsArray = TypeUtils.tryCast(SystemArray.dataOf(pointsArray), ColorModel3[].class);
        if (rectsArray != null) {
            return convertRects(rectsArray);
        }

        ByteSink[] rectsFArray = TypeUtils.tryCast(SystemArray.dataOf(pointsArray), ByteSink[].class);
        if (rectsFArray != null) {
            return convertRects(rectsFArray);
        }


        throw new ArgumentException2(
                StringUtils.format("Support only {0} or {1} arrays.", new Object[]{TypeUtils.typeOf(ColorModel3.class).getName(), TypeUtils.typeOf(ByteSink.class).getName()}),
                "pointsArray");
    }

    public static FloatRectangle[] convertRects(final ColorModel3[] rectsArray) {
        // The output has exactly the input's length, so an empty input gives an empty result. Each
        // rectangle built from edges is copied into the element already held at that index rather
        // than stored itself.
        FloatRectangle[] rects = (FloatRectangle[]) (FloatRectangle[]) (SystemArray.dataOf(SystemArray.createInstance(TypeUtils.typeOf(FloatRectangle.class), rectsArray.length)));
        for (int i = 0; i < rectsArray.length; i++) {
            FloatRectangle.fromEdges(rectsArray[i].getLeft(), rectsArray[i].getTop(), rectsArray[i].getRight(), rectsArray[i].getBottom()).copyTo(rects[i]);
        }

        return rects;
    }

    public static FloatRectangle[] convertRects(final ByteSink[] rectsArray) {
        // Works the same as the ColorModel3 overload, but reads the edges from ByteSink.
        FloatRectangle[] rects = (FloatRectangle[]) (FloatRectangle[]) (SystemArray.dataOf(SystemArray.createInstance(TypeUtils.typeOf(FloatRectangle.class), rectsArray.length)));
        for (int i = 0; i < rectsArray.length; i++) {
            FloatRectangle.fromEdges(rectsArray[i].getLeft(), rectsArray[i].getTop(), rectsArray[i].getRight(), rectsArray[i].getBottom()).copyTo(rects[i]);
        }

        return rects;
    }

}
