/*
 * Reduces each 3-byte source pixel to one output byte using a weighted sum: 0.2126 of the third
 * byte, 0.7152 of the second and 0.0722 of the first. Rows are read lineSize bytes apart from
 * srcBitOffset and written destByteAlignWidth bytes apart from destBitOffset, with both offsets
 * used as byte indexes and one byte written per pixel.
 */
package com.belvovio.signature.internal.c.a.pd.internal.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Converts 3-byte pixels to a single luminance byte, taking the third byte as red and the first as blue.
 */
public class RgbToGrayConverter extends BitPackingConverter
{
    private static final int MASK_5BIT = 0x1F;
    private static final int BYTES_PER_PIXEL = 3;

    public RgbToGrayConverter(final int bpc, final int components, final int srcByteAlignWidth, final ColorModel3 srcColorSpace, final Rectangle2 srcRect, final ColorModel3 destColorSpace, final int destByteAlignWidth)
    {
        super(bpc, components, srcByteAlignWidth, srcColorSpace, srcRect.copy(), destColorSpace, destByteAlignWidth);
    }

    @Override
    protected void convertLine(final byte[] src, final int srcBitOffset, final int srcByteAlignWidth, final int width, final int height, final byte[] dest, final int destBitOffset, final int destByteAlignWidth)
    {
        for (int y = 0; y < height; y++)
        {
            int s = srcBitOffset + this.lineSize * y;
            // Each destination row holds width bytes, and anything after them up to
            // destByteAlignWidth is left unchanged.
            int d = (y * destByteAlignWidth) + destBitOffset;
            int st = s;
            for (int x = 0; x < width; x++)
            {
                byte b = src[st++];
                byte g = src[st++];
                byte r = src[st++];
                // Masking with 0xFF reads bytes above 127 as 128..255. The cast truncates the
                // weighted sum: third byte 100 with the other two at 0 gives 21.26, which is
                // stored as 21.
                byte y2 = (byte)((0.2126 * (r & 0xFF)) + (0.7152 * (g & 0xFF)) + (0.0722 * (b & 0xFF)));
                dest[d++] = y2;
            }
        }
    }
}
