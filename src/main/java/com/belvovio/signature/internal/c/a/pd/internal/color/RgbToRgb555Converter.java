/*
 * Packs each 3-byte source pixel into a 16-bit value and writes it low byte first. The first byte
 * goes to bits 10-14, the second to bits 5-9 and the third to bits 0-4. Rows are read lineSize
 * bytes apart from srcBitOffset and written destByteAlignWidth bytes apart from destBitOffset, two
 * bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.pd.internal.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Packs 3-byte pixels into 16-bit values with 5 bits per component, the first byte in the highest bits.
 */
public class RgbToRgb555Converter extends BitPackingConverter
{
    private static final int MASK_5BIT = 0x1F;
    private static final int BYTES_PER_PIXEL = 3;

    public RgbToRgb555Converter(final int bpc, final int components, final int srcByteAlignWidth, final ColorModel3 srcColorSpace, final Rectangle2 srcRect, final ColorModel3 destColorSpace, final int destByteAlignWidth)
    {
        super(bpc, components, srcByteAlignWidth, srcColorSpace, srcRect.copy(), destColorSpace, destByteAlignWidth);
    }

    @Override
    protected void convertLine(final byte[] src, final int srcBitOffset, final int srcByteAlignWidth, final int width, final int height, final byte[] dest, final int destBitOffset, final int destByteAlignWidth)
    {
        int r;
        int g;
        int b;
        int index;

        for (int y = 0; y < height; y++)
        {
            int s = srcBitOffset + this.lineSize * y;
            int d = (y * destByteAlignWidth) + destBitOffset;
            int st = s;
            for (int x = 0; x < width; x++)
            {
                r = src[st++] & 255;
                g = src[st++] & 255;
                b = src[st++] & 255;
                // Dividing by 8.225806451612904 and rounding maps 0..255 onto 0..31: 255 gives 31,
                // 128 gives 16 (15.56 + 0.5 truncated) and 0 gives 0. Because the largest result,
                // 31 << 10, is 0x7C00, bit 15 is always 0.
                index = ((int)(r / 8.225806451612904 + 0.5) << 10);
                index |= ((int)(g / 8.225806451612904 + 0.5) << 5);
                index |= ((int)(b / 8.225806451612904 + 0.5));
                // Source 255, 0, 0 yields 0x7C00, which is written as 0x00 followed by 0x7C.
                dest[d++] = (byte)(index & 0xFF);
                dest[d++] = (byte)((index & 0x0000FF00) >> 8);
            }
        }
    }
}
