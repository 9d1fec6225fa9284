/*
 * Lets code that produces byte rows feed a visitor that only takes rectangles and points, as
 * ImageProcessor.render does for scanline rasterizers.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg5;

import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;

/**
 * Passes rows given as a ByteArrayVisitor on to an IntArrayVisitor, without the byte data.
 */
class ScanlineAdapter implements ByteArrayVisitor {
    private final IntArrayVisitor visitor;

    ScanlineAdapter(IntArrayVisitor visitor) {
        this.visitor = visitor;
    }

    @Override
    public void apply(Rectangle2 rectangle2, byte[] bytes, Point3 point3, Point3 point31) {
        // The byte row is always dropped and null is passed in its place, with copy() taken of the
        // rectangle and both points.
        visitor.apply(rectangle2.copy(), null, point3.copy(), point31.copy());
    }
}
