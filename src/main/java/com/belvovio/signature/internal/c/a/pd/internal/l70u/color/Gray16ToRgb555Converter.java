/*
 * Turns 2 byte gray samples into 2 byte 555 pixels. Only the first byte of each sample is read; it
 * is scaled to 5 bits and copied into the blue, green and red fields. Rows are addressed through
 * lineSize and the bottomLinesToSkip stride, as in the other converters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Converts 16-bit grayscale values to 16-bit RGB format (555) by packing the
 * value into the three colors.
 *
 */
public class Gray16ToRgb555Converter extends BitPackingConverter {
    private static final int MASK_5BIT = 0x1f;
    private static final int BYTES_PER_PIXEL = 2;

    /**
     * Creates a 16-bit gray converter.
     */
    public Gray16ToRgb555Converter(int sourceWidth, int sourceHeight, int sourceStride,
                                   ColorModel sourceFormat, Rectangle2 sourceRect, ColorModel targetFormat, int targetStride) {
        super(sourceWidth, sourceHeight, sourceStride, sourceFormat, sourceRect.copy(), targetFormat,
                targetStride);
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int sourceIndex, int rowsToSkip, int sourceStride,
            int destBytesPerRow, byte[] destBuffer, int destIndex, int bottomLinesToSkip) {
        for (int y = 0; y < destBytesPerRow; y++) {
            int s = sourceIndex + this.lineSize * y;
            int d = y * bottomLinesToSkip + destIndex;
            for (int x = 0; x < sourceStride; x++) {
                // Only the byte at the start of each 2 byte sample is used, and the second byte is
                // never read.
                byte val = sourceBuffer[s + BYTES_PER_PIXEL * x];
                // 0x80 (128) scales to 16, which gives 16 | 16<<5 | 16<<10 = 0x4210.
                int output = MASK_5BIT & (int) (((val & 0xff) / 8.225806451612904) + 0.5)
                        | (MASK_5BIT & (int) (((val & 0xff) / 8.225806451612904) + 0.5)) << 5
                        | (MASK_5BIT & (int) (((val & 0xff) / 8.225806451612904) + 0.5)) << 10;
                // Written low byte first, so 0x4210 becomes 0x10, 0x42.
                destBuffer[d++] = (byte) (output & 0xff);
                destBuffer[d++] = (byte) ((output & 0xff00) >> 8);
            }
        }
    }
}
