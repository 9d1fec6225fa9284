package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

/**
 * Converts 16-bit grayscale source rows to 16-bit RGB 5-5-5 destination pixels,
 * using the first byte of each source pixel.
 *
 */
public class Gray8ToRgb555Converter extends PixelConverter {

    /**
     * Output pixels are 2 bytes. Source pixels are also stepped 2 bytes apart, and only the first
     * byte of each is read.
     */
    private static final int BYTES_PER_PIXEL = 2;
    private static final int FIVE_BIT_MASK = 0b00011111;

    /**
     * Initializes a new instance of the {@link Gray8ToRgb555Converter} class.
     *
     * @param sourceOffset    Offset in the source array at which the pixel data begins.
     * @param sourceBitOffset Bit offset.
     * @param width           Width of the source rectangle.
     * @param sourceFormat    Source pixel format (16-bit grayscale expected).
     * @param sourceRect      Source rectangle bounds.
     * @param destFormat      Destination pixel format (16-bit RGB 5-5-5 expected).
     * @param destOffset      Offset in the destination array at which the pixel data will be placed.
     */
    public Gray8ToRgb555Converter(
            int sourceOffset,
            int sourceBitOffset,
            int width,
            PixelFormat2 sourceFormat,
            Rectangle2 sourceRect,
            PixelFormat2 destFormat,
            int destOffset) {
        super(sourceOffset, sourceBitOffset, width, sourceFormat, sourceRect.copy(), destFormat, destOffset);
    }

    /**
     * sourceBitOffset is not used, and source rows advance by the inherited sourceStride.
     */
    @Override
    protected void convertRows(
            byte[] sourceArray,
            int sourceOffset,
            int sourceBitOffset,
            int rowPixels,
            int rows,
            byte[] destArray,
            int destOffset,
            int destStride) {
        for (int row = 0; row < rows; row++) {
            int srcRowStart = sourceOffset + (sourceStride * row);
            int dstIndex = (row * destStride) + destOffset;

            for (int col = 0; col < rowPixels; col++) {
                byte grayByte = sourceArray[srcRowStart + col * BYTES_PER_PIXEL];
                // 8.225806451612904 is 255 / 31, and adding 0.5 before truncating rounds to the
                // nearest level. Example: gray 128 gives 15.56 + 0.5, so 16; gray 255 gives 31.
                int gray5 = (int) (((grayByte) & 0xFF) / 8.225806451612904 + 0.5);
                // The same 5-bit level fills bits 0-4, 5-9 and 10-14, and bit 15 stays 0. Example:
                // level 31 gives 0x7FFF.
                int rgb555 = ((gray5) & FIVE_BIT_MASK)
                        | (((gray5) & FIVE_BIT_MASK) << 5)
                        | (((gray5) & FIVE_BIT_MASK) << 10);

                // Low byte first: 0x7FFF is written as 0xFF then 0x7F.
                destArray[dstIndex++] = (byte) (rgb555 & 0xFF);
                destArray[dstIndex++] = (byte) ((rgb555 & 0xFF00) >> 8);
            }
        }
    }
}
