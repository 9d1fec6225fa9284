/*
 * Expands 3-byte pixels to 4-byte pixels by copying the three bytes unchanged and adding a fully
 * opaque fourth byte.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class RgbToArgbConverter extends PixelConverter
{
    private static final int BYTES_PER_PIXEL = 3;
    
    public RgbToArgbConverter(final int sourceWidth, final int sourceOffset, final int sourceLineSize, final ColorSpaceType sourceFormat, final Rectangle2 rectangle, final ColorSpaceType destinationFormat, final int destLineSize) {
        super(sourceWidth, sourceOffset, sourceLineSize, sourceFormat, rectangle.copy(), destinationFormat, destLineSize);
    }
    
    // Copies three color bytes per pixel and appends an opaque alpha byte.
    @Override
    protected void convertRow(final byte[] source, final int sourceIndex, final int startBit, final int pixelCount, final int rowCount, final byte[] destination, final int destinationIndex, final int destinationStride) {
        for (int row = 0; row < rowCount; ++row) {
            final int sourceRowStart = sourceIndex + this.sourceLineSize * row;
            // Source advances 3 bytes per pixel and destination 4, so each destination row takes 4
            // × pixelCount bytes of its destinationStride.
            for (int target = row * destinationStride + destinationIndex, pixel = 0; pixel < pixelCount; ++pixel, target += 4) {
                final int sourcePosition = pixel * 3 + sourceRowStart;
                final byte channel0 = source[sourcePosition];
                final byte channel1 = source[sourcePosition + 1];
                final byte channel2 = source[sourcePosition + 2];
                // The three bytes keep their source order; no channels are swapped.
                destination[target] = channel0;
                destination[target + 1] = channel1;
                destination[target + 2] = channel2;
                // -1 is the byte 0xFF.
                destination[target + 3] = -1;
            }
        }
    }
}
