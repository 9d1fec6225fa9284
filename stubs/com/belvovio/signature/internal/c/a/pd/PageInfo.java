// Stand-in for the embedded PDF engine's PageInfo (the page's displayed size), read from PDFBox's crop box and /Rotate.
package com.belvovio.signature.internal.c.a.pd;

/**
 * Size of a page as displayed: the crop box, with width and height swapped for quarter and
 * three-quarter turns.
 */
public final class PageInfo {
    private final double width;
    private final double height;

    PageInfo(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /** Displayed width in points. */
    public double getWidth() {
        return width;
    }

    /** Displayed height in points. */
    public double getHeight() {
        return height;
    }
}
