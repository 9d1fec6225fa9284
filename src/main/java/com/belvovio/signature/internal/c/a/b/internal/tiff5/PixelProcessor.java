/*
 * Abstract base for TIFF pixel processing that hands the options and image size up to
 * FillOrderBits; each subclass implements process over an int buffer, a rectangle and a stream
 * flusher.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff5;

import com.belvovio.signature.internal.callbacks.StreamFlusher;
import com.belvovio.signature.internal.components.engine.imaging.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;

public abstract class PixelProcessor extends FillOrderBits {
    protected PixelProcessor(TiffOptions2 options, int width, int height) {
        super(options, width, height);
    }
    
    public abstract void process(int[] buffer, Rectangle2 box, StreamFlusher flusher);
}
