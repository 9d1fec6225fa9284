/*
 * Rewrites rows of 3-byte pixels by swapping each pixel's first and third bytes, turning
 * blue-green-red into red-green-blue. The same swap also works in the other direction. Pixel size
 * stays at three bytes, so a row of n pixels reads and writes 3n bytes. Row starts come from the
 * base class's sourceLineSize stride and from the caller's firstLineSize and destinationLineSize.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.library.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.library.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * A fast converter from Rgb colorspaces without alpha information.
 */
public class ReverseRgbConverter extends PixelConverter
{
    private static final int BGR_CHANNELS = 3;

    public ReverseRgbConverter(int sourceWidth, int sourceHeight, int sourceBitsPerPixel,
                              ColorSpaceType sourceFormat, Rectangle2 sourceArea,
                              ColorSpaceType destinationFormat, int destinationBitsPerPixel) {
        super(sourceWidth, sourceHeight, sourceBitsPerPixel, sourceFormat, sourceArea.copy(),
                destinationFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] source, int sourceOffset, int sourceBitOffset, int sourceLineSize,
                              int rowsToTransform, byte[] destination, int firstLineSize, int destinationLineSize) {
        for (int currentRow = 0; currentRow < rowsToTransform; currentRow++) {
            // Source rows are this.sourceLineSize bytes apart, so row padding is skipped.
            // Destination rows start firstLineSize bytes in and are destinationLineSize apart.
            int srcIndex = sourceOffset + this.sourceLineSize * currentRow;
            int destIndex = (currentRow * destinationLineSize) + firstLineSize;

            // The sourceLineSize parameter, a pixel count, bounds this loop, unlike the field used
            // above as a byte stride. For example, 5 pixels move 15 bytes.
            for (int x = 0; x < sourceLineSize; x++) {
                byte blue = source[srcIndex++];
                byte green = source[srcIndex++];
                byte red = source[srcIndex++];

                // Bytes 0 and 2 of every pixel trade places, and green stays in the middle.
                destination[destIndex++] = red;
                destination[destIndex++] = green;
                destination[destIndex++] = blue;
            }
        }
    }
}
