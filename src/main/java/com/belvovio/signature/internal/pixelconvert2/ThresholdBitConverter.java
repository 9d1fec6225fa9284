/*
 * Turns 3-byte blue-green-red pixels into palette indices and packs several indices into each
 * output byte, starting from the high bits. Each pixel's bytes form an opaque ARGB int that is
 * looked up in destinationPalette. An index above maxValue is replaced by pixelOffset. Indices
 * gather in bitBuffer, which is written out when its bits run out or the row ends.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.shaded.library.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.library.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Converts 3-byte pixels to palette indices and packs them into bytes, highest bits first.
 */
public class ThresholdBitConverter extends PaletteConverter
{
    /**
     * Holds the partly filled output byte between pixels and is zeroed after each write.
     */
    private byte bitBuffer;

    public ThresholdBitConverter(int sourceWidth, int sourceHeight, int sourceBitsPerPixel,
                                 ColorSpaceType sourceFormat, Rectangle2 sourceArea,
                                 ColorSpaceType destinationFormat, int destinationBitsPerPixel,
                                 IndexedPalette destinationPalette, int destinationStride)
    {
        super(sourceWidth, sourceHeight, sourceBitsPerPixel, sourceFormat, sourceArea.copy(), destinationFormat, destinationBitsPerPixel, destinationPalette, destinationStride);
    }

    @Override
    protected void convertIndexedRow(byte[] source, int sourceOffset, int sourceBitOffset, int sourceLineSize,
                                     int rowsToTransform, byte[] destination, int firstLineSize,
                                     int destinationLineSize, int firstShift) {
        for (int currentRow = 0; currentRow < rowsToTransform; currentRow++)
        {
            int srcIndex = sourceOffset + this.sourceLineSize * currentRow;
            int destIndex = (currentRow * destinationLineSize) + firstLineSize;

            // firstShift is the left shift of the row's first index. For 1-bit output with
            // firstShift 7, pixels land at shifts 7 down to 0. The byte is written once bitsUsed
            // drops to -1.
            int bitsUsed = firstShift;
            int pixelIndex = srcIndex;
            for (int x = 0; x < sourceLineSize; x++)
            {
                int index = pixelIndex;
                byte blue = source[index++];
                byte green = source[index++];
                // Red sits in bits 16-23, green in 8-15 and blue in 0-7, with alpha forced to
                // 0xff.
                int srcColor = 0xff000000 | (source[index] & 0xff) << 16 | (green & 0xff) << 8 | blue & 0xff;

                int destColor = destinationPalette.indexOfValue(srcColor);

                if (destColor > maxValue)
                {
                    destColor = pixelOffset;
                }

                // The byte cast discards any index bits shifted past bit 7.
                bitBuffer = (byte) (bitBuffer & 0xff | (byte) (destColor << bitsUsed) & 0xff);

                bitsUsed -= destBitsPerPixel;
                // A partial byte at the row's end is still written. bitsUsed then restarts at
                // shiftAmount for the next byte.
                if (bitsUsed < 0 || x + 1 == sourceLineSize)
                {
                    bitsUsed = shiftAmount;

                    destination[destIndex++] = bitBuffer;
                    bitBuffer = 0;
                }

                // Steps by pixelWidth, not by the three bytes read, to reach the next pixel.
                pixelIndex += pixelWidth;
            }
        }
    }
}
