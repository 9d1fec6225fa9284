/*
 * Adapts an ImageSource into a PixelFilter. Each apply asks the source to process a copy of the
 * rectangle into a reused ShapeTransformState, then copies the captured values into the caller's
 * pixel array; point1 and point2 are not used.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;

/**
 * Reads pixels from the wrapped source through a reusable buffer.
 */
public class TransformApplier implements PixelFilter {
    private ImageSource renderer;
    /**
     * Shared by every apply call on this instance, so concurrent calls write to the same buffer.
     */
    private ShapeTransformState buffer;

    public TransformApplier(ImageSource renderer) {
        this.renderer = renderer;
        this.buffer = new ShapeTransformState();
    }

    @Override
    public final void apply(Rectangle2 rect, int[] pixels, Point2 point1, Point2 point2) {
        // Passes a copy, so the source never gets the caller's rectangle object.
        this.renderer.process(rect.copy(), this.buffer);
        // Copies pixels.length entries, so the source must have called apply on the buffer with an
        // array at least that long.
        System.arraycopy(this.buffer.getValues(), 0, pixels, 0, pixels.length);
    }
}
