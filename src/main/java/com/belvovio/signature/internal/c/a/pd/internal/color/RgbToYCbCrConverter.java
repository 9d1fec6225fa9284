/*
 * Converts each 3-byte source pixel into three output bytes using 16.16 fixed-point arithmetic.
 * The first byte is weighted 0.299 in the first output, the second 0.587 and the third 0.114. The
 * constructor fills one table with eight 256-entry blocks, each holding a coefficient times every
 * byte value, with the rounding and 128 offsets folded into some blocks. convertLine then needs
 * only three lookups, a sum and a 16-bit right shift for each output byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Converts 3-byte pixels to YCbCr using 16.16 fixed-point lookup tables.
 */
public class RgbToYCbCrConverter extends BitPackingConverter
{
    private static final int SHIFT_16 = 16;

    private static final int CB_B_OFFSET = 1280;
    private static final int CR_B_OFFSET = 1792;

    private static final int Y_B_OFFSET = 512;
    /**
     * 0x800000 is 128 << 16, so after the right shift by 16 it adds 128 to the result.
     */
    private static final int ROUNDING_OFFSET = 0x800000;

    private static final int CB_G_OFFSET = 1024;
    private static final int CR_G_OFFSET = 1536;

    private static final int Y_G_OFFSET = 256;
    /**
     * 32768 is one half in 16.16 form, so the truncating right shift rounds to the nearest value.
     */
    private static final int HALF_OFFSET = 32768;

    private static final int CB_R_OFFSET = 768;
    private static final int CR_R_OFFSET = 1280;

    private static final int ZERO_OFFSET = 0;

    private final int[] lookupTable;
    /**
     * The table holds eight blocks of 256 entries. The highest index used is 1792 + 255 = 2047.
     */
    private static final int TABLE_LENGTH = 256 * 8;

    public RgbToYCbCrConverter(final int bpc, final int components, final int srcByteAlignWidth, final ColorModel3 srcColorSpace, final Rectangle2 srcRect, final ColorModel3 destColorSpace, final int destByteAlignWidth)
    {
        super(bpc, components, srcByteAlignWidth, srcColorSpace, srcRect.copy(), destColorSpace, destByteAlignWidth);

        this.lookupTable = new int[TABLE_LENGTH];

        // Cb's blue coefficient and Cr's red coefficient share the entries at offset 1280
        for (int j = 0; j <= 255; j++)
        {
            // Each entry holds the fixed-point coefficient times j, so a lookup stands in for a
            // multiplication.
            this.lookupTable[j + ZERO_OFFSET] = toFixed(0.299) * j;
            this.lookupTable[j + Y_G_OFFSET] = toFixed(0.587) * j;
            this.lookupTable[j + Y_B_OFFSET] = (toFixed(0.114) * j) + HALF_OFFSET;
            // The 0.5 block carries the 128 offset and the rounding term, which is 32767 rather
            // than 32768.
            this.lookupTable[j + CR_R_OFFSET] = (toFixed(0.5) * j) + ROUNDING_OFFSET + HALF_OFFSET - 1;
            this.lookupTable[j + CB_R_OFFSET] = -toFixed(0.16874) * j;
            this.lookupTable[j + CB_G_OFFSET] = -toFixed(0.33126) * j;
            this.lookupTable[j + CR_G_OFFSET] = -toFixed(0.41869) * j;
            this.lookupTable[j + CR_B_OFFSET] = -toFixed(0.08131) * j;
        }
    }

    @Override
    protected void convertLine(final byte[] src, final int srcBitOffset, final int srcByteAlignWidth, final int width, final int height, final byte[] destYCbCr, final int destBitOffset, final int destByteAlignWidth)
    {
        for (int y = 0; y < height; y++)
        {
            int s = srcBitOffset + this.lineSize * y;
            int d = (y * destByteAlignWidth) + destBitOffset;
            int st = s;
            for (int x = 0; x < width; x++)
            {
                int r = src[st++] & 255;
                int g = src[st++] & 255;
                int b = src[st++] & 255;
                // The three weights round to 19595 + 38470 + 7471 = 65536, so white gives 255 *
                // 65536 + 32768, and shifting right by 16 yields 255.
                destYCbCr[d++] = (byte)((this.lookupTable[r] + this.lookupTable[g + 256] + this.lookupTable[b + 512]) >> 16);
                // The b + 1280 lookup reads the 0.5 block built at CR_R_OFFSET. For grey input the
                // terms cancel, since 32768 - 11059 - 21709 = 0, which leaves 0x800000 + 32767 and
                // gives 128. The extremes stay in range: 255, 255, 0 sums to 65535, which gives 0,
                // and 0, 0, 255 sums to 16777215, which gives 255.
                destYCbCr[d++] = (byte)((this.lookupTable[r + CB_R_OFFSET] + this.lookupTable[g + CB_G_OFFSET] + this.lookupTable[b + 1280]) >> 16);
                // The rounded weights 27439 + 5329 also equal 32768, so grey input again gives
                // 128.
                destYCbCr[d++] = (byte)((this.lookupTable[r + CR_R_OFFSET] + this.lookupTable[g + CR_G_OFFSET] + this.lookupTable[b + CR_B_OFFSET]) >> 16);
            }
        }
    }

    private static int toFixed(final double d)
    {
        // The coefficient is scaled by 65536 and rounded to the nearest integer, so 0.299 becomes
        // 19595 (19595.26 + 0.5 truncated).
        return (int)(65536.0 * d + 0.5);
    }
}
