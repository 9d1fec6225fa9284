/*
 * Expands each 3-byte source pixel to 4 bytes, keeping the three bytes in order and appending
 * 0xFF. Rows are read lineSize bytes apart from srcBitOffset and written destByteAlignWidth bytes
 * apart from destDelta.
 */
package com.belvovio.signature.internal.c.a.pd.internal.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Expands 3-byte pixels to 4 bytes, keeping the byte order and adding an opaque alpha byte.
 */
public class RgbToRgbaConverter extends BitPackingConverter
{
    private static final int BYTES_PER_PIXEL = 3;

    public RgbToRgbaConverter(final int bpc, final int components, final int srcByteAlignWidth, final ColorModel3 srcColorSpace, final Rectangle2 srcRect, final ColorModel3 destColorSpace, final int destByteAlignWidth)
    {
        super(bpc, components, srcByteAlignWidth, srcColorSpace, srcRect.copy(), destColorSpace, destByteAlignWidth);
    }

    @Override
    protected void convertLine(final byte[] src, final int srcBitOffset, final int srcByteAlignWidth, final int width, final int height, final byte[] destRgb, final int destDelta, final int destByteAlignWidth)
    {
        for (int y = 0; y < height; y++)
        {
            int s = srcBitOffset + this.lineSize * y;
            // Each destination row receives 4 * width bytes. Padding beyond that, up to the next
            // row start, is not touched.
            int d = (y * destByteAlignWidth) + destDelta;
            for (int x = 0; x < width; x++)
            {
                // The pixel offset is computed from x, so pixel x of the row begins at s + 3x.
                int rgbOffset = s + (x * BYTES_PER_PIXEL);
                byte r = src[rgbOffset++];
                byte g = src[rgbOffset++];
                byte b = src[rgbOffset];
                // Source 10, 20, 30 becomes 10, 20, 30, 0xFF.
                destRgb[d++] = r;
                destRgb[d++] = g;
                destRgb[d++] = b;
                // As a Java byte, (byte)255 is -1, which has the bit pattern 0xFF.
                destRgb[d++] = (byte)255;
            }
        }
    }
}
