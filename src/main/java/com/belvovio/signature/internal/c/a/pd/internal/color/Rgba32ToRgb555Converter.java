/*
 * Packs the first three bytes of each 4-byte source pixel into a 16-bit value, written low byte
 * first. The first byte goes to bits 0-4, the second to bits 5-9 and the third to bits 10-14. The
 * fourth byte of each pixel is skipped by the 4-byte stride. Rows are read lineSize bytes apart
 * from srcBitOffset and written destByteAlignWidth bytes apart from destBitOffset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Packs the first three bytes of 4-byte pixels into 16-bit values with 5 bits per component, the first byte in the lowest bits.
 */
public class Rgba32ToRgb555Converter extends BitPackingConverter
{
    private static final int MASK_5BIT = 31;
    private static final int BYTES_PER_PIXEL = 4;

    public Rgba32ToRgb555Converter(final int bpc, final int components, final int srcByteAlignWidth, final ColorModel3 srcColorSpace, final Rectangle2 srcRect, final ColorModel3 destColorSpace, final int destByteAlignWidth)
    {
        super(bpc, components, srcByteAlignWidth, srcColorSpace, srcRect.copy(), destColorSpace, destByteAlignWidth);
    }

    @Override
    protected void convertLine(final byte[] src, final int srcBitOffset, final int srcByteAlignWidth, final int width, final int height, final byte[] dest, final int destBitOffset, final int destByteAlignWidth)
    {
        int index;

        for (int y = 0; y < height; y++)
        {
            int s = srcBitOffset + this.lineSize * y;
            int d = (y * destByteAlignWidth) + destBitOffset;
            for (int x = 0; x < width; x++)
            {
                // Pixel x starts 4x bytes into the row, so pixel 3 is at s + 12, and the byte at s
                // + 4x + 3 is never read.
                int offset = (x * BYTES_PER_PIXEL) + s;
                int b = src[offset++] & 255;
                int g = src[offset++] & 255;
                int r = src[offset] & 255;
                // Rounding division by 8.225806451612904 maps 0..255 to 0..31: 255 becomes 31 and
                // 64 becomes 8 (7.78 + 0.5 truncated).
                index = ((int)(r / 8.225806451612904 + 0.5) << 10);
                index |= ((int)(g / 8.225806451612904 + 0.5) << 5);
                index |= ((int)(b / 8.225806451612904 + 0.5));
                // Source bytes 255, 0, 0 give 31 in bits 0-4, so 0x001F is written as 0x1F then
                // 0x00.
                dest[d++] = (byte)(index & 0xFF);
                dest[d++] = (byte)((index & 0x0000FF00) >> 8);
            }
        }
    }
}
