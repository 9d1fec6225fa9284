/*
 * Expands each 3-byte source pixel to 4 bytes, copying the three bytes unchanged and adding 0xFF
 * as the fourth. Rows are read lineSize bytes apart from srcBitOffset and written
 * destByteAlignWidth bytes apart from destDelta.
 */
package com.belvovio.signature.internal.c.a.pd.internal.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Expands 3-byte pixels to 4 bytes, keeping the byte order and adding an opaque alpha byte.
 */
public class RgbToRgbaPassThroughConverter extends BitPackingConverter
{
    private static final int BYTES_PER_PIXEL = 3;

    public RgbToRgbaPassThroughConverter(final int bpc, final int components, final int srcByteAlignWidth, final ColorModel3 srcColorSpace, final Rectangle2 srcRect, final ColorModel3 destColorSpace, final int destByteAlignWidth)
    {
        super(bpc, components, srcByteAlignWidth, srcColorSpace, srcRect.copy(), destColorSpace, destByteAlignWidth);
    }

    @Override
    protected void convertLine(final byte[] src, final int srcBitOffset, final int srcByteAlignWidth, final int width, final int height, final byte[] destRgb, final int destDelta, final int destByteAlignWidth)
    {
        for (int y = 0; y < height; y++)
        {
            int s = srcBitOffset + this.lineSize * y;
            int d = (y * destByteAlignWidth) + destDelta;
            // st moves forward by 3 on each pixel, so the bytes of a row are read back to back.
            int st = s;
            for (int x = 0; x < width; x++)
            {
                byte r = src[st++];
                byte g = src[st++];
                byte b = src[st++];
                // Source 7, 8, 9 is written as 7, 8, 9, 0xFF.
                destRgb[d++] = r;
                destRgb[d++] = g;
                destRgb[d++] = b;
                destRgb[d++] = (byte)255;
            }
        }
    }
}
