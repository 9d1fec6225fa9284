/*
 * Base class for the encoders. It accepts packed ARGB ints as an IntPixelProcessor, has a subclass
 * pack them into bytes, and forwards the bytes with the same rectangle and points to a
 * BytePixelCallback, such as one of the decoders.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels;

import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public abstract class PixelEncoderBase implements IntPixelProcessor {
    private final BytePixelCallback target;

    public PixelEncoderBase(BytePixelCallback target) {
        this.target = target;
    }

    /**
     * Encoding finishes before the target is called, so the target sees only the subclass's byte
     * layout.
     */
    @Override
    public void processIntPixels(Rectangle2 rec, int[] pixels, IntPoint srcPoint, IntPoint destPoint) {
        target.processBytes(rec.copy(), encodePixels(pixels), srcPoint.copy(), destPoint.copy());
    }

    protected abstract byte[] encodePixels(int[] pixels);
}
