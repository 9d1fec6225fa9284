/*
 * Builds four 256-entry tables once, at class initialization, each indexed by an unsigned chroma
 * byte. The red and blue entries are already rounded and shifted to integers. The green entries
 * stay scaled, so a caller can add the Cb and Cr terms and shift once.
 */
package com.belvovio.signature.internal.c.a.a.g.pixel;

// 13-bit fixed-point lookup tables for YCbCr to RGB conversion
public class YccTables {
    public static int[] cbToBlue;
    public static int[] cbToGreen;
    public static int[] crToGreen;
    public static int[] crToRed;

    static {
        buildTables();
    }

    private static int toFixed(final double d) {
        // Scales by 8192 and rounds; toFixed(1.402) is 11485.
        return (int) (d * 8192.0 + 0.5);
    }

    private static void buildTables() {
        crToRed = new int[256];
        cbToBlue = new int[256];
        crToGreen = new int[256];
        cbToGreen = new int[256];
        int i = 0;
        // j runs from -128 to 127 as i runs from 0 to 255, centering chroma at 128.
        for (int j = -128; i <= 255; ++i, ++j) {
            // Adding 4096 before the 13-bit shift rounds the result; for i = 255, (11485 * 127 +
            // 4096) >> 13 = 178.
            crToRed[i] = toFixed(1.402) * j + 4096 >> 13;
            cbToBlue[i] = toFixed(1.772) * j + 4096 >> 13;
            crToGreen[i] = -toFixed(0.71414) * j;
            // Only the Cb green table carries the 4096 rounding half, so it is counted once when
            // both green terms are summed.
            cbToGreen[i] = -toFixed(0.34414) * j + 4096;
        }
    }
}
