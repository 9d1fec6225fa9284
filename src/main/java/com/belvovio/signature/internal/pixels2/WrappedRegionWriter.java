/*
 * Forwards each ByteArrayVisitor call to an inner visitor, passing the area and pixel points
 * through copy(); reset does nothing.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;

public class WrappedRegionWriter implements ByteArrayVisitor {
    private ByteArrayVisitor inner;

    public final void reset() {
    }

    @Override
    public final void apply(Rectangle2 area, byte[] buffer, Point3 startPixel, Point3 endPixel) {
        inner.apply(area.copy(), buffer, startPixel.copy(), endPixel.copy());
    }
}
