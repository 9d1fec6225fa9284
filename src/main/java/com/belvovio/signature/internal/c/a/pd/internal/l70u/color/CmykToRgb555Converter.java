/*
 * Converts 4 byte CMYK pixels to 2 byte 555 pixels. Each channel is first computed as sourceByte *
 * kByte / 255 and then scaled down to 5 bits. Each pixel is written low byte first at the
 * destination row offset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Pixel converter that transforms a CMYK (cyan, magenta, yellow, black) to a
 * 16-bit packed 555 RGB.
 *
 */
public class CmykToRgb555Converter extends BitPackingConverter {
    /**
     * Keeps each scaled channel to 5 bits before it is shifted into place.
     */
    private static final int MASK_5BIT = 0x1f;
    private static final int BYTES_PER_PIXEL = 4;

    /**
     * Creates a CMYK to RGB555 converter.
     */
    public CmykToRgb555Converter(int sourceWidth, int sourceHeight, int sourceStride,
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
                // e is recomputed from the row start for each pixel, so a row's pixels are read 4
                // bytes apart.
                int e = s + BYTES_PER_PIXEL * x;
                double c = 1.0 - (sourceBuffer[e++] & 0xff) / 255.0;
                double m = 1.0 - (sourceBuffer[e++] & 0xff) / 255.0;
                double y1 = 1.0 - (sourceBuffer[e++] & 0xff) / 255.0;
                double k = 1.0 - (sourceBuffer[e++] & 0xff) / 255.0;
                byte r = (byte) MathHelper.max(0.0,
                        MathHelper.min(255.0, 255.0 * (1 - c) * (1 - k)));
                byte g = (byte) MathHelper.max(0.0,
                        MathHelper.min(255.0, 255.0 * (1 - m) * (1 - k)));
                byte b = (byte) MathHelper.max(0.0,
                        MathHelper.min(255.0, 255.0 * (1 - y1) * (1 - k)));
                // Dividing by 255/31 maps 0..255 to 0..31, and adding 0.5 rounds. For example, 255
                // gives 31 and 128 gives 16. Blue fills bits 0-4, green bits 5-9 and red bits
                // 10-14, and bit 15 stays 0. The & 0xff undoes the sign the byte cast gives values
                // above 127.
                int out = MASK_5BIT & (int) (((b & 0xff) / 8.225806451612904) + 0.5)
                        | (MASK_5BIT & (int) (((g & 0xff) / 8.225806451612904) + 0.5)) << 5
                        | (MASK_5BIT & (int) (((r & 0xff) / 8.225806451612904) + 0.5)) << 10;
                // Low byte goes first, so white (0x7FFF) is written as 0xFF, 0x7F.
                destBuffer[d++] = (byte) (out & 0xff);
                destBuffer[d++] = (byte) ((out & 0xff00) >> 8);
            }
        }
    }
}
