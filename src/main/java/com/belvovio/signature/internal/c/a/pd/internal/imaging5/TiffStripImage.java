package com.belvovio.signature.internal.c.a.pd.internal.imaging5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.decoding.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.io.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageException;

/**
 * Base for strip-organised TIFF images. Construction fails unless the load options give strip
 * offsets and byte counts of equal length.
 */
public abstract class TiffStripImage extends TiffBaseImage {
    /**
     * Initializes a new instance of the <see cref="TiffStripImage"/> class.
     *
     * @param loadOptions The load options.
     * @param width       The width.
     * @param height      The height.
     */
    protected TiffStripImage(final ImageLoadOptions loadOptions, int width, int height) {
        super(loadOptions, width, height);

        final long[] offsets = loadOptions.getStripOffsets();
        final long[] byteCounts = loadOptions.getStripByteCounts();

        // Both arrays must be present. Zero-length arrays pass these checks.
        if (offsets == null || byteCounts == null) {
            throw new ImageException(
                    "Cannot read image data. The strip offset counts or strip byte counts were undefined.");
        }

        // The i-th offset pairs with the i-th byte count, so the lengths must match.
        if (offsets.length != byteCounts.length) {
            throw new ImageException(
                    "Cannot read image data. The strip offset counts and strip byte counts array lengths are not equal.");
        }
    }

    /**
     * Decodes the tiff strips.
     *
     * @param container  The stream container.
     * @param bounds     The region to load.
     * @param decodeSink The decode sink.
     */
    public abstract void decodeStrips(ByteWriter container, Rectangle2 bounds, PixelSink decodeSink);
}
