/*
 * Turns each 4-byte source pixel into four output bytes computed from its first three. Each of
 * those bytes is inverted to the fraction 1 - v/255, the smallest fraction becomes the fourth
 * output value, and the other three are rescaled against it. The fourth source byte is stepped
 * over without being read. PassThroughConverter.prepare() runs once per convertLine call, before
 * any pixel. Rows are read lineSize bytes apart and written destByteAlignWidth bytes apart.
 */
package com.belvovio.signature.internal.c.a.pd.internal.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Converts 4-byte pixels, of which the fourth byte is ignored, to 4 bytes of cyan, magenta, yellow and black.
 */
public class CmykToRgbaConverter extends BitPackingConverter
{
    public CmykToRgbaConverter(final int bpc, final int components, final int srcByteAlignWidth, final ColorModel3 srcColorSpace, final Rectangle2 srcRect, final ColorModel3 destColorSpace, final int destByteAlignWidth)
    {
        super(bpc, components, srcByteAlignWidth, srcColorSpace, srcRect.copy(), destColorSpace, destByteAlignWidth);
    }

    @Override
    protected void convertLine(final byte[] src, final int srcBitOffset, final int srcByteAlignWidth, final int width, final int height, final byte[] destRgba, final int destDelta, final int destByteAlignWidth)
    {
        PassThroughConverter.prepare();
        double c;
        double m;
        double y;
        double k;

        for (int j = 0; j < height; j++)
        {
            // Source rows start lineSize bytes apart counted from srcBitOffset, and destination
            // rows start destByteAlignWidth bytes apart counted from destDelta.
            int s = srcBitOffset + this.lineSize * j;
            int d = (j * destByteAlignWidth) + destDelta;
            int st = s;
            for (int z = 0; z < width; z++)
            {
                c = src[st++] & 255;
                m = src[st++] & 255;
                y = src[st++] & 255;
                // the fourth source byte is skipped
                st++;
                // Inversion maps byte 255 to 0.0 and byte 0 to 1.0.
                c = 1.0 - (c / 255.0);
                m = 1.0 - (m / 255.0);
                y = 1.0 - (y / 255.0);
                // Because every fraction is at most 1.0, k lies in [0, 1].
                k = MathHelper.min(MathHelper.min(MathHelper.min(1.0, c), m), y);
                // k can come within 0.001 of 1 only when all three source bytes are 0. In that
                // case 1 - k would be zero and the division below would not yield a usable value,
                // so the three colour values are forced to 0 and k alone carries the pixel: 0, 0,
                // 0 becomes 0, 0, 0, 255.
                if (MathHelper.abs(k - 1.0) < 0.001)
                {
                    c = 0.0;
                    m = 0.0;
                    y = 0.0;
                }
                else
                {
                    // Dividing by 1 - k stretches the part above k back over [0, 1]. Source 255,
                    // 0, 255 gives fractions 0, 1, 0, so k = 0 and the output is 0, 255, 0, 0.
                    c = (c - k) / (1.0 - k);
                    m = (m - k) / (1.0 - k);
                    y = (y - k) / (1.0 - k);
                }

                // Each value is clamped to [0, 255] before the narrowing cast truncates it.
                // Results above 127 become negative Java bytes but keep their bit pattern.
                destRgba[d++] = (byte)MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * c));
                destRgba[d++] = (byte)MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * m));
                destRgba[d++] = (byte)MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * y));
                destRgba[d++] = (byte)MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * k));
            }
        }
    }
}
