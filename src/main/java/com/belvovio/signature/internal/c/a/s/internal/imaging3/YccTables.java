/*
 * Builds four 256-entry lookup tables once, when the class is first loaded, for converting YCbCr
 * samples with 13-bit fixed-point arithmetic; YccToRgbConverter adds them to the first-plane
 * sample.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging3;

public class YccTables {
    public static int[] cbTable;
    public static int[] crTable;
    public static int[] crGreenTable;
    public static int[] crRedTable;

    static {
        initTables();
    }

    // Converts a coefficient to 13-bit fixed point
    private static int scale(double amount) {
        // Scales by 8192 and rounds to nearest: 1.402 becomes 11485.
        return (int) (amount * 8192 + 0.5);
    }

    private static void initTables() {
        crRedTable = new int[256];
        cbTable = new int[256];
        crGreenTable = new int[256];
        crTable = new int[256];
        for (int i = 0, x = -128; i <= 255; i++, x++) {
            // Index i maps to the centred value x = i - 128. The red and blue tables add 4096 and
            // shift right by 13, giving finished offsets (i = 255: (11485*127 + 4096) >> 13 =
            // 178). The two green tables stay scaled, with the 4096 rounding term in crTable, so
            // the caller must shift their sum by 13.
            crRedTable[i] = (scale(1.40200) * x + 4096) >> 13;
            cbTable[i] = (scale(1.77200) * x + 4096) >> 13;
            crGreenTable[i] = -scale(0.71414) * x;
            crTable[i] = -scale(0.34414) * x + 4096;
        }
    }
}
