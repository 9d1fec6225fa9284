/*
 * Base for strip decoders: it checks, before any decoding, that the options carry both strip
 * offsets and strip byte counts and that the two arrays have equal length. Subclasses implement
 * decodeImage to decode the requested rectangle from a stream and hand pixels to a processor.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff5;

import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.exceptions.ErrorCodeException;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.streams.ByteStream;

public abstract class TiffStripCodec extends FillOrderBits {
    protected TiffStripCodec(TiffOptions2 options, int width, int height) {
        super(options, width, height);

        // These checks run after the superclass constructor has already received the options.
        // Empty arrays of equal length pass, and either array being null throws
        // ErrorCodeException.
        long[] offsets = options.getStripOffsets();
        long[] byteCounts = options.getStripByteCounts();
        if (offsets == null || byteCounts == null)
            throw new ErrorCodeException(
                    "Cannot read image data. The strip offset counts or strip byte counts were undefined.");
        if (offsets.length != byteCounts.length)
            throw new ErrorCodeException(
                    "Cannot read image data. The strip offset counts and strip byte counts array lengths are not equal.");
    }

    public abstract void decodeImage(ByteStream stream, Rectangle2 rectangle,
                                     IntPixelProcessor processor);
}
