/*
 * Converts 4-byte BGRx source pixels into 3-byte Y, Cb, Cr target pixels using 16.16 fixed-point
 * arithmetic. The constructor fills a table of eight 256-entry blocks, with offsets and rounding
 * folded in. convertRow then sums three lookups for each output byte and shifts the sum right by
 * 16.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class RgbToYCbCrConverter extends ColorConverter
{
    /**
     * Blocks 0x000, 0x100 and 0x200 hold the red, green and blue terms of Y, and blocks 0x300 and
     * 0x400 hold the red and green terms of Cb. Block 0x500 serves as both the blue term of Cb and
     * the red term of Cr. Blocks 0x600 and 0x700 hold the green and blue terms of Cr.
     */
    private final int[] lookupTable = new int[0x800];

    public RgbToYCbCrConverter(int width, int height, int depth, ColorModel2 sourceModel,
        ColorModel3 cs, ColorModel2 targetModel, int stride)
    {
        super(width, height, depth, sourceModel, cs.copy(), targetModel, stride);

        for (int i = 0; i <= 0xFF; i++)
        {
            lookupTable[i + 0x000] = toFixedPoint(0.299) * i;
            lookupTable[i + 0x100] = toFixedPoint(0.587) * i;
            // 0x80 << 8 is one half in 16.16, so Y rounds to nearest. White sums to 65536 * 255 +
            // 32768, which gives 255.
            lookupTable[i + 0x200] = toFixedPoint(0.114) * i + (0x80 << 8);
            lookupTable[i + 0x300] = -toFixedPoint(0.16874)*i;
            lookupTable[i + 0x400] = -toFixedPoint(0.33126)*i;
            // Adds 128 plus just under one half, so both chroma outputs centre on 128. The -1
            // keeps the Cb of pure blue at 0xFFFFFF, which shifts to 255, instead of reaching 256
            // and wrapping to byte 0.
            lookupTable[i + 0x500] = toFixedPoint(0.5) * i + (0x80 << 16) + (0x80 << 8) - 1;
            lookupTable[i + 0x600] = -toFixedPoint(0.41869)*i;
            lookupTable[i + 0x700] = -toFixedPoint(0.08131)*i;
        }
    }

    private static int toFixedPoint(double d)
    {
        // Rounds to 16.16 fixed point; for example, 0.299 becomes 19595.
        return (int)(d * (1 << 16) + 0.5);
    }

    @Override
    protected void convertRow(byte[] source, int sourceStart, int sourceLength, int height, int width, byte[] target, int targetStart, int targetStride)
    {
        for (int i = 0; i < width; i++)
        {
            int rowPtr = sourceStart + stride * i;
            int arrPtr = i * targetStride + targetStart;
            int j = rowPtr;

            for (int k = 0; k < height; k++)
            {
                byte b = source[j++];
                byte g = source[j++];
                byte r = source[j++];
                j++;

                target[arrPtr++] = (byte)((
                    lookupTable[(r & 0xFF) + 0x000] +
                    lookupTable[(g & 0xFF) + 0x100] +
                    lookupTable[(b & 0xFF) + 0x200]) >> 16);

                // For white, the Cb terms -11059, -21709 and 32768 (each per unit of channel
                // value) cancel, leaving only the offset, which shifts to 128.
                target[arrPtr++] = (byte)((
                    lookupTable[(r & 0xFF) + 0x300] +
                    lookupTable[(g & 0xFF) + 0x400] +
                    lookupTable[(b & 0xFF) + 0x500]) >> 16);

                target[arrPtr++] = (byte)((
                    lookupTable[(r & 0xFF) + 0x500] +
                    lookupTable[(g & 0xFF) + 0x600] +
                    lookupTable[(b & 0xFF) + 0x700]) >> 16);
            }
        }
    }
}
