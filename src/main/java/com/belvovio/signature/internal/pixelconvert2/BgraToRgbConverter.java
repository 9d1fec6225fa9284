/*
 * Copies rows of BGRA pixels into packed RGB. Each pixel takes four source bytes: the first three
 * are written in reverse order and the fourth is dropped. The constructor only forwards its
 * arguments to PixelConverter, with a copy() of the source area. convertRow works out where each
 * row starts and then converts it pixel by pixel.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.library.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.library.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * A fast converter from Bgra colorspaces to Rgb without alpha channel.
 */
public class BgraToRgbConverter extends PixelConverter
{
    private static final int BGRA_CHANNELS = 4;

    public BgraToRgbConverter(int sourceWidth, int sourceHeight, int sourceBitsPerPixel,
                              ColorSpaceType sourceFormat, Rectangle2 sourceArea,
                              ColorSpaceType destinationFormat, int destinationBitsPerPixel) {
        super(sourceWidth, sourceHeight, sourceBitsPerPixel, sourceFormat, sourceArea.copy(),
                destinationFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] source, int sourceOffset, int sourceBitOffset, int sourceLineSize,
                              int rowsToTransform, byte[] destination, int firstLineSize, int destinationLineSize) {
        for (int currentRow = 0; currentRow < rowsToTransform; currentRow++) {
            // Example: with a 40-byte row stride and sourceOffset 8, row 2 of the block starts at
            // byte 8 + 40 * 2 = 88.
            int srcIndex = sourceOffset + this.sourceLineSize * currentRow;
            // Source rows are this.sourceLineSize bytes apart. The destination row must hold 3 *
            // sourceLineSize bytes starting at firstLineSize.
            int destIndex = (currentRow * destinationLineSize) + firstLineSize;

            // The parameter sourceLineSize bounds this loop and counts pixels, not bytes. Each
            // pass reads 4 bytes and writes 3, so 10 pixels read 40 bytes and write 30.
            for (int x = 0; x < sourceLineSize; x++) {
                byte blue = source[srcIndex++];
                byte green = source[srcIndex++];
                byte red = source[srcIndex++];
                // Skips the alpha byte, which has no place in the 3-byte output.
                srcIndex++;

                // Output order is red, green, blue, the reverse of the source's first three bytes.
                destination[destIndex++] = red;
                destination[destIndex++] = green;
                destination[destIndex++] = blue;
            }
        }
    }
}
