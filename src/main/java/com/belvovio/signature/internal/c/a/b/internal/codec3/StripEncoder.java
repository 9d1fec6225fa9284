/*
 * Gathers pixel blocks into a single StripWriter, which encodes the whole image as one JPEG.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec3;

import com.belvovio.signature.internal.callbacks.StreamFlusher;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.PixelProcessor;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * PixelProcessor for processing strip encoders
 */
public class StripEncoder extends PixelProcessor {
    private final int width;
    private final int height;
    private int pending;
    private StripWriter writer;

    public StripEncoder(TiffOptions2 options, int width, int height) {
        super(options, width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public void process(int[] argbData, Rectangle2 targetRect, StreamFlusher sink) {
        // The writer is created on the first call with that call's sink. Later calls reuse it, and
        // their sink argument is not looked at.
        if (null == writer) {
            writer = new StripWriter(this.width, this.height, sink, getOptions());
        }

        // The rectangle tells the writer where the block belongs and how many pixels it adds.
        writer.writeBlock(argbData, targetRect.copy());
    }
}
