/*
 * Forwards each written region to a wrapped IntSegmentWriter and then lets a ContextApplier act on
 * the same pixels.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing.callbacks.ContextApplier;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;

class ContextAwareSegmentWriter implements IntSegmentWriter {
    private final ContextApplier __applier;
    private final IntSegmentWriter __writer;
    public ContextAwareSegmentWriter(ContextApplier applier, IntSegmentWriter writer) {
        this.__applier = applier;
        this.__writer = writer;
    }

    public final void write(Rect2 region, int[] pixels, IntPoint dithering, IntPoint transparency) {
        // The wrapped writer gets the region bounds and copies of both points; the applier runs
        // afterwards on the same bounds and pixel array.
        this.__writer.write(region.getBounds(), pixels, dithering.copy(), transparency.copy());
        this.__applier.apply(region.getBounds(), pixels);
    }
}
