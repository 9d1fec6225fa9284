/*
 * Swaps the first and third byte of each 3-byte source pixel, keeping 3 bytes per pixel. Source
 * rows start lineSize bytes apart from srcBitOffset, and output rows start destByteAlignWidth
 * bytes apart from destDelta.
 */
package com.belvovio.signature.internal.c.a.pd.internal.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Reverses the byte order of 3-byte pixels.
 */
public class BgrToRgbConverter extends BitPackingConverter
{

    private static final int BYTES_PER_PIXEL = 3;

    public BgrToRgbConverter(final int bpc, final int components, final int srcByteAlignWidth, final ColorModel3 srcColorSpace, final Rectangle2 srcRect, final ColorModel3 destColorSpace, final int destByteAlignWidth)
    {
        super(bpc, components, srcByteAlignWidth, srcColorSpace, srcRect.copy(), destColorSpace, destByteAlignWidth);
    }

    @Override
    protected void convertLine(final byte[] src, final int srcBitOffset, final int srcByteAlignWidth, final int width, final int height, final byte[] destRgb, final int destDelta, final int destByteAlignWidth)
    {
        for (int y = 0; y < height; y++)
        {
            // srcBitOffset is added straight to a byte index here, so it acts as a byte offset
            // into src.
            int s = srcBitOffset + this.lineSize * y;
            // Only 3 * width bytes of each destination row are written, and any padding up to
            // destByteAlignWidth keeps its old contents.
            int d = (y * destByteAlignWidth) + destDelta;
            int st = s;
            for (int x = 0; x < width; x++)
            {
                byte b = src[st++];
                byte g = src[st++];
                byte r = src[st++];
                // Source bytes 10, 20, 30 are written as 30, 20, 10.
                destRgb[d++] = r;
                destRgb[d++] = g;
                destRgb[d++] = b;
            }
        }
    }
}
