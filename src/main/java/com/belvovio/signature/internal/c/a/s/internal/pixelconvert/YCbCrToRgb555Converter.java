/*
 * Converts 3-byte Y, Cb, Cr pixels to 16-bit 5-5-5 values in two steps. Fixed-point table lookups
 * first give clamped 0–255 red, green and blue values. These are then scaled to five bits each and
 * stored low byte first. The table is built once in the constructor from the three weights.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class YCbCrToRgb555Converter extends YCbCrConverterBase {
    /**
     * Within this class the weights are read only by initTables from the constructor, so changing
     * them later leaves the table as built.
     */
    protected double redWeight = 0.299;
    protected double greenWeight = 0.587;
    protected double blueWeight = 0.114;

    // ----------------------------- precalculated tables for YCbCr to RGB conversion -----------------------------------

    protected int[] lookupTable; // align t0, t(256) ... t( 6 * 256 )

    public YCbCrToRgb555Converter() {
        initTables();
    }

    private void initTables() {
        // With the default weights these come to about 1.402, 0.344, 0.714 and 1.772 before
        // toFixed16 scales them by 65536.
        final double Cr_r = (2.0 - 2.0 * redWeight);
        final double Cb_g = blueWeight * (2.0 - 2.0 * blueWeight) / greenWeight;
        final double Cr_g = redWeight * (2.0 - 2.0 * redWeight) / greenWeight;
        final double Cb_b = (2.0 - 2.0 * blueWeight);

        // 256 * 7
        lookupTable = new int[256 * 7];
        for (int i = 0; i < 256; ++i) {
            lookupTable[i + 256 * 0] = (i << 16);     // Y to Red
            lookupTable[i + 256 * 1] = (i << 16);     // Y to Green
            lookupTable[i + 256 * 2] = (i << 16);     // Y to Blue
            lookupTable[i + 256 * 3] = (toFixed16(Cr_r) * (i - 128)); // Cr to Red
            lookupTable[i + 256 * 4] = (-toFixed16(Cb_g) * (i - 128)); // Cb to Green
            lookupTable[i + 256 * 5] = (-toFixed16(Cr_g) * (i - 128)); // Cr to Green
            lookupTable[i + 256 * 6] = (toFixed16(Cb_b) * (i - 128));  // Cb to Blue
        }
    }

    private static int toFixed16(double v) {
        return TypeHelper.toInt32(Double.valueOf(v * 65536 + 0.5), 14);
    }

    @Override
    protected void convert(byte[] data, int offset, int x, int width, int height, byte[] dest, int destOffset, int destStride) {
        final int minClamp = 0;
        final int maxClamp = 255;

        for (int _y = 0, sPtr = offset, dPtr = destOffset; _y < height; _y++, sPtr += lineSize, dPtr += destStride)
            for (int _x = 0, s = sPtr, d = dPtr; _x < width; _x++, s += 3) {
                byte y = data[s];
                byte cb = data[s + 1];
                byte cr = data[s + 2];

                // The arithmetic right shift floors the sum; Y, Cb and Cr all 128 add only zero
                // chroma terms and give 128 per channel, while Y 0 with Cr 0 gives −91881·128 >>
                // 16 = −180, which clamps to 0.
                int rb = Math.max(minClamp, Math.min(maxClamp, (lookupTable[(y & 0xff) + 256 * 0] + lookupTable[(cr & 0xff) + 256 * 3]) >> 16));
                int gb = Math.max(minClamp, Math.min(maxClamp, (lookupTable[(y & 0xff) + 256 * 1] + lookupTable[(cb & 0xff) + 256 * 4] + lookupTable[(cr & 0xff) + 256 * 5]) >> 16));
                int bb = Math.max(minClamp, Math.min(maxClamp, (lookupTable[(y & 0xff) + 256 * 2] + lookupTable[(cb & 0xff) + 256 * 6]) >> 16));

                // converting 24 bit RGB to 15 bit RGB
                double rcoef = 8.225806451612904; // 255 / 31
                rb = TypeHelper.toInt32(Double.valueOf(rb / rcoef + 0.5), 14) & 0x1F;
                gb = TypeHelper.toInt32(Double.valueOf(gb / rcoef + 0.5), 14) & 0x1F;
                bb = TypeHelper.toInt32(Double.valueOf(bb / rcoef + 0.5), 14) & 0x1F;
                // Blue fills bits 0–4, green bits 5–9 and red bits 10–14; at 128 per channel each
                // becomes 16, packing to 0x4210, written as 0x10 then 0x42.
                int rgb555 = (bb | (gb << 5) | (rb << 10));

                dest[d++] = (byte) (rgb555 & 0xFF);
                dest[d++] = (byte) (((rgb555 & 0xFF00) >> 8) & 0xFF);

            }
    }
}
