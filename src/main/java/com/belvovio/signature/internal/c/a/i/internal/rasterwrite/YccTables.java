package com.belvovio.signature.internal.c.a.i.internal.rasterwrite;

/**
 * Internal and HELPER class
 */

public class YccTables {

    /** Fixed-point precision of the lookup tables, in bits. */
    public static final int SHIFT = 13;
    /**
     * Half of one fixed-point unit (4096) is added before shifting, so results round to nearest.
     */
    private static final int ROUNDING = 1 << (SHIFT-1);
    //YCC - RGB mapping matrix
    public static int[] cbToB;
    public static int[] cbToG;
    public static int[] crToG;
    public static int[] crToR;

    static {
        initTables();
    }

    private static int toFixed(double d) {
        return (int) (d * (1 << SHIFT) + 0.5);
    }

    /**
     * Init matrix tables for YCC to RGB mapping.
     */
    private static void initTables() {
        int i, x;
        crToR = new int[256];
        cbToB = new int[256];
        crToG = new int[256];
        cbToG = new int[256];
        // Index i stands for centred chroma x = i - 128. crToR and cbToB hold final integers.
        // crToG and cbToG stay scaled by 2^SHIFT and must be shifted after summing. Example:
        // crToR[255] = 178.
        for (i = 0, x = -128;  i <= 255;  i++, x++) {
            crToR[i] = ((toFixed(1.402d) * x) + ROUNDING) >>SHIFT;
            cbToB[i] = ((toFixed(1.772d) * x) + ROUNDING) >>SHIFT;
            crToG[i] = (- toFixed(0.71414d) * x);
            cbToG[i] = (- toFixed(0.34414d) * x) + ROUNDING;
        }
    }
}
