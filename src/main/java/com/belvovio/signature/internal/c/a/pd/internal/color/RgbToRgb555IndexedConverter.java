/*
 * Packs each 3-byte source pixel into a 16-bit value written low byte first. The first byte goes
 * to bits 0-4, the second to bits 5-9 and the third to bits 10-14. Rows are read lineSize bytes
 * apart from srcBitOffset and written destByteAlignWidth bytes apart from destBitOffset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Packs 3-byte pixels into 16-bit values with 5 bits per component, the first byte in the lowest bits.
 */
public class RgbToRgb555IndexedConverter extends BitPackingConverter
{
    private static final int MASK_5BIT = 0x1F;
    private static final int BYTES_PER_PIXEL = 3;

    public RgbToRgb555IndexedConverter(final int bpc, final int components, final int srcByteAlignWidth, final ColorModel3 srcColorSpace, final Rectangle2 srcRect, final ColorModel3 destColorSpace, final int destByteAlignWidth)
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
                // Each pixel's position is computed directly as s + 3x instead of from a running
                // cursor, so pixel 2 of a row starts at s + 6.
                int offset = (x * BYTES_PER_PIXEL) + s;
                int b = src[offset++] & 255;
                int g = src[offset++] & 255;
                int r = src[offset] & 255;
                // Rounding division by 8.225806451612904 maps 0..255 onto 0..31, for example 255
                // to 31 and 128 to 16.
                index = ((int)(r / 8.225806451612904 + 0.5) << 10);
                index |= ((int)(g / 8.225806451612904 + 0.5) << 5);
                index |= ((int)(b / 8.225806451612904 + 0.5));
                // Source 0, 0, 255 puts 31 in bits 10-14, giving 0x7C00, which is stored as 0x00
                // then 0x7C.
                dest[d++] = (byte)(index & 0xFF);
                dest[d++] = (byte)((index & 0x0000FF00) >> 8);
            }
        }
    }
}
