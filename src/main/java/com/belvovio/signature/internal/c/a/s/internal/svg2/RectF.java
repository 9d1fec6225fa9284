/*
 * Holds a rectangle as left, top, width and height floats. It parses them from four numbers in a
 * string, prints them in the same order, and scales them to a RectangleF2 through a
 * LengthResolver.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg2;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.svgstyle.ParseSettings;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class RectF {

    private float left;
    private float top;
    private float width;
    private float height;

    public RectF() {
    }

    public RectF(float x, float y, float width, float height) {
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Scales each of the four values on its own with scaleToDpi, so width and height are scaled
     * directly rather than derived from scaled corners.
     */
    public final RectangleF2 transform(LengthResolver lengthResolver) {
        float xDpi = lengthResolver.scaleToDpi(left);
        float yDpi = lengthResolver.scaleToDpi(top);
        float widthDpi = lengthResolver.scaleToDpi(width);
        float heightDpi = lengthResolver.scaleToDpi(height);
        return new RectangleF2(xDpi, yDpi, widthDpi, heightDpi);
    }

    public static RectF parse(String s) {
        if (StringHelper.isNullOrEmpty(s))
            return null;

        // Splits on both spaces and commas, so "0 0 100 50" gives four parts. Fewer than four
        // parts returns null, and parts past the fourth are ignored.
        String[] values = StringHelper.split(s, new String[]{" ", ","}, 1);
        if (values.length < 4)
            return null;

        RectF result = new RectF();
        // Fields are filled in order, so when a parse throws and the exception is not rethrown,
        // the result keeps the values set so far and zero for the rest.
        try {
            result.left = SvgNumber.parse(values[0], 0);
            result.top = SvgNumber.parse(values[1], 0);
            result.width = SvgNumber.parse(values[2], 0);
            result.height = SvgNumber.parse(values[3], 0);
        } catch (RuntimeException ex) {
            if (!ParseSettings.throwOnError)
                throw ex;
        }

        return result;
    }

    /**
     * Prints the fields space-separated in parse order, so the output has the layout parse
     * expects.
     */
    @Override
    public String toString() {
        return StringHelper.format("{0} {1} {2} {3}", new Object[]{SvgNumber.format(left), SvgNumber.format(top), SvgNumber.format(width), SvgNumber.format(height)});
    }
}
