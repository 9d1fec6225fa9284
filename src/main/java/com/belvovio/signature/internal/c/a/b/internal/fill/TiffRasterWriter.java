/*
 * Hit tests for fill shapes, one at an exact coordinate and one for a pixel there.
 */
package com.belvovio.signature.internal.c.a.b.internal.fill;

public interface TiffRasterWriter {
    boolean containsPoint(double x, double y);

    boolean containsPixel(double x, double y);
}
