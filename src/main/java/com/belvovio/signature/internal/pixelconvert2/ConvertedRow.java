/*
 * Hands each block of rows to the ColorConverter given at construction instead of converting
 * pixels itself. It forwards the raw buffer, offsets and block size along with the source and
 * destination formats held by the base class.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.callbacks.ColorConverter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Converts rows by passing them to an external color converter.
 */
public class ConvertedRow extends PixelConverter {
    private final ColorConverter colorConverter;

    public ConvertedRow(int bpp, int left, int top,
            ColorSpaceType pixelFormat, Rectangle2 scratch, ColorSpaceType destinationPixelFormat,
            int destinationBpp, ColorConverter colorConverter) {
        super(bpp, left, top, pixelFormat, scratch.copy(),
                destinationPixelFormat, destinationBpp);

        // This check runs after the base constructor has finished, so a null converter fails
        // construction with ArgumentNullException2 rather than failing at the first convertRow
        // call.
        if (colorConverter == null)
            throw new ArgumentNullException2("colorConverter");

        this.colorConverter = colorConverter;
    }

    @Override
    protected void convertRow(byte[] rawData, int dataOffset, int startX,
            int width, int height, byte[] colors, int colorOffset,
            int colorStride) {
        // No per-pixel work happens here: what ends up in colors from colorOffset onward is
        // whatever the converter writes.
        colorConverter.convert(sourceFormat, rawData, dataOffset, startX,
                width, height, destinationFormat, colors, colorOffset);
    }
}
