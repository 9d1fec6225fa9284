/*
 * Expands two-byte grayscale source pixels into three equal destination bytes per pixel, reading
 * only the first byte of each source pixel. ConverterFactory selects it for a 16-bit grayscale
 * source going to a 24-bit format-type-1 destination.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

/**
 * Converts 16-bit grayscale source rows to 24-bit RGB destination pixels,
 * using the first byte of each source pixel.
 *
 */
public class Gray8ToRgb24Converter extends PixelConverter {

    public Gray8ToRgb24Converter(int sourceOffset, int sourceBitOffset, int width, PixelFormat2 sourceFormat,
                                 Rectangle2 sourceRect, PixelFormat2 destFormat, int destOffset) {
        // Gives the base converter its own copy of the source rectangle.
        super(sourceOffset, sourceBitOffset, width, sourceFormat, sourceRect.copy(), destFormat, destOffset);
    }

    @Override
    protected void convertRows(byte[] sourceArray,
                                int sourceOffset,
                                int sourceBitOffset,
                                int rowPixels,
                                int rows,
                                byte[] destArray,
                                int destOffset,
                                int destStride) {
        // Source rows advance by the inherited sourceStride, and destination rows by the
        // destStride argument.
        for (int row = 0; row < rows; row++) {
            int srcRowStart = sourceOffset + sourceStride * row;
            int dstRowStart = (row * destStride) + destOffset;
            int srcIndex = srcRowStart;
            int dstIndex = dstRowStart;

            for (int col = 0; col < rowPixels; col++) {
                // For example, source bytes 0x12, 0x34 become destination bytes 0x12, 0x12, 0x12.
                byte gray = sourceArray[srcIndex];
                destArray[dstIndex++] = gray;
                destArray[dstIndex++] = gray;
                destArray[dstIndex++] = gray;
                // Skips the second byte of each two-byte source pixel.
                srcIndex += 2;
            }
        }
    }
}
