/*
 * Swaps the first and third byte of each 3-byte source pixel and writes it as a 4-byte pixel whose
 * fourth byte is 0xFF. Only convertLine is overridden: source rows start lineSize bytes apart,
 * counted from srcBitOffset, and destination rows start destByteAlignWidth bytes apart, counted
 * from destDelta.
 */
package com.belvovio.signature.internal.c.a.pd.internal.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Reverses the byte order of 3-byte pixels and adds an opaque alpha byte.
 */
public class BgrToBgraConverter extends BitPackingConverter
{

    private static final int BYTES_PER_PIXEL = 3;

    public BgrToBgraConverter(final int bpc, final int components, final int srcByteAlignWidth, final ColorModel3 srcColorSpace, final Rectangle2 srcRect, final ColorModel3 destColorSpace, final int destByteAlignWidth)
    {
        super(bpc, components, srcByteAlignWidth, srcColorSpace, srcRect.copy(), destColorSpace, destByteAlignWidth);
    }

    @Override
    protected void convertLine(final byte[] src, final int srcBitOffset, final int srcByteAlignWidth, final int width, final int height, final byte[] destRgba, final int destDelta, final int destByteAlignWidth)
    {
        for (int y = 0; y < height; y++)
        {
            int s = srcBitOffset + this.lineSize * y;
            // Each row writes 4 * width bytes from its start, and bytes between that and the next
            // row start are left untouched; for example, width 2 with destByteAlignWidth 12 fills
            // bytes 0..7 of each row.
            int d = (y * destByteAlignWidth) + destDelta;
            int st = s;
            for (int x = 0; x < width; x++)
            {
                byte b = src[st++];
                byte g = src[st++];
                byte r = src[st++];
                // Source bytes 10, 20, 30 come out as 30, 20, 10, 0xFF.
                destRgba[d++] = r;
                destRgba[d++] = g;
                destRgba[d++] = b;
                // (byte)255 is -1 as a Java byte, which is the bit pattern 0xFF.
                destRgba[d++] = (byte)255;
            }
        }
    }
}
