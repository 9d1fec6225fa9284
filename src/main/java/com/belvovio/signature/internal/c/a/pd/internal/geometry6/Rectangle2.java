/*
 * A rectangle given by left, bottom, right and top values. parse reads them in that order from a
 * string split on the space character.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Rectangle2 {
    private double left;
    private double bottom;
    private double right;
    private double top;

    public final double getLeft() {
        return left;
    }

    final void setLeft(double value) {
        left = value;
    }

    public final double getBottom() {
        return bottom;
    }

    final void setBottom(double value) {
        bottom = value;
    }

    public final double getRight() {
        return right;
    }

    final void setRight(double value) {
        right = value;
    }

    public final double getTop() {
        return top;
    }

    final void setTop(double value) {
        top = value;
    }

    public static Rectangle2 parse(String s) {
        // Null or empty input yields null rather than an empty rectangle.
        if (StringHelper.isNullOrEmpty(s)) {
            return null;
        }

        // At least four components are needed, or indexing throws ArrayIndexOutOfBoundsException.
        // Extras are ignored, so 0 0 210 297 gives left 0, bottom 0, right 210 and top 297.
        String[] components = StringHelper.split(s, ' ');
        Rectangle2 rectangle = new Rectangle2();
        rectangle.setLeft(PdfUtils.parseNumber(components[0]));
        rectangle.setBottom(PdfUtils.parseNumber(components[1]));
        rectangle.setRight(PdfUtils.parseNumber(components[2]));
        rectangle.setTop(PdfUtils.parseNumber(components[3]));
        return rectangle;
    }
}
