/*
 * Converts each 3-byte source pixel into four bytes. Each source byte is inverted to 1 - v/255,
 * the smallest of the three becomes the fourth output value, and the remaining values are rescaled
 * against it. The first source byte feeds the third output byte and the third source byte feeds
 * the first, so the component order is reversed on the way through. Rows are read lineSize bytes
 * apart from srcBitOffset and written destByteAlignWidth bytes apart from destDelta.
 */
package com.belvovio.signature.internal.c.a.pd.internal.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Converts 3-byte pixels to 4 bytes of cyan, magenta, yellow and black.
 */
public class RgbToCmykConverter extends BitPackingConverter
{

    public RgbToCmykConverter(final int bpc, final int components, final int srcByteAlignWidth, final ColorModel3 srcColorSpace, final Rectangle2 srcRect, final ColorModel3 destColorSpace, final int destByteAlignWidth)
    {
        super(bpc, components, srcByteAlignWidth, srcColorSpace, srcRect.copy(), destColorSpace, destByteAlignWidth);
    }

    @Override
    protected void convertLine(final byte[] src, final int srcBitOffset, final int srcByteAlignWidth, final int width, final int height, final byte[] destCmyk, final int destDelta, final int destByteAlignWidth)
    {
        double c;
        double m;
        double y;
        double k;

        for (int destY = 0; destY < height; destY++)
        {
            int s = srcBitOffset + this.lineSize * destY;
            int d = (destY * destByteAlignWidth) + destDelta;
            int st = s;
            for (int x = 0; x < width; x++)
            {
                // Source 0, 0, 255 gives y = 1, m = 1, c = 0, so k = 0 and the output is 0, 255,
                // 255, 0.
                y = 1.0 - (src[st++] & 255) / 255.0;
                m = 1.0 - (src[st++] & 255) / 255.0;
                c = 1.0 - (src[st++] & 255) / 255.0;
                k = MathHelper.min(MathHelper.min(MathHelper.min(1.0, c), m), y);
                // This branch is reached only when every source byte is 0. It keeps 1 - k from
                // being zero in the division below, and the output becomes 0, 0, 0, 255.
                if (MathHelper.abs(k - 1.0) < 0.001)
                {
                    c = 0.0;
                    m = 0.0;
                    y = 0.0;
                }
                else
                {
                    c = (c - k) / (1.0 - k);
                    m = (m - k) / (1.0 - k);
                    y = (y - k) / (1.0 - k);
                }

                // The clamp keeps each scaled value in [0, 255] before the cast truncates any
                // fraction.
                destCmyk[d++] = (byte)MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * c));
                destCmyk[d++] = (byte)MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * m));
                destCmyk[d++] = (byte)MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * y));
                destCmyk[d++] = (byte)MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * k));
            }
        }
    }
}
