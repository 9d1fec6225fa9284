package com.belvovio.signature.internal.vendor.lib.barcode.internal.datamatrix;

import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEncodeMode;

/**
 * Mode latch character codes
 */
public class EncodeModeCodes {

    /**
     * Pad character
     */
    public static final char PAD = 128;

    /**
     * ANSI X12 mode
     */
    public static final char LATCH_X12 = 129;

    /**
     * EDIFACT mode
     */
    public static final char LATCH_EDIFACT = 130;

    /**
     * C40 mode
     */
    public static final char LATCH_C40 = 230;

    /**
     * Byte mode
     */
    public static final char LATCH_BYTES = 231;

    /**
     * 256 encoding mode
     */
    public static final char LATCH_BASE256 = 232;

    /**
     * Extended character set mode
     */
    public static final char LATCH_ECI = 257;

    /**
     * Text mode
     */
    public static final char LATCH_TEXT = 233;

    /**
     * Latch back to ASCII mode
     */
    public static final char LATCH_UNLATCH = 234;

    /**
     * Shift table 0
     */
    public static final char LATCH_SHIFT_0 = 235;

    /**
     * Shift table 1
     */
    public static final char LATCH_SHIFT_1 = 236;

    /**
     * Shift table 2
     */
    public static final char LATCH_SHIFT_2 = 237;

    /**
     * Shift table 3
     */
    public static final char LATCH_SHIFT_3 = 238;

    /**
     * Latch to text mode
     */
    public static final char LATCH_TEXT_MODE = 239;

    /**
     * Latch to EDIFACT mode
     */
    public static final char LATCH_EDIFACT_MODE = 240;

    /**
     * Latch to padding mode
     */
    public static final char LATCH_PAD_MODE = 241;

    /**
     * Latch to ECI mode
     */
    public static final char LATCH_ECI_MODE = 256;

    /**
     * LATCH_LAST_ALIAS below takes this same value, 254.
     */
    public static final char LATCH_LAST = 254;

    /**
     * Alias of LATCH_LAST
     */
    public static final char LATCH_LAST_ALIAS = LATCH_LAST; // 254

    /**
     * Returns the latch code for the given encode mode.
     *
     * @param mode Current mode.
     * @return The code required to switch modes.
     */
    public static char modeLatch(DataMatrixEncodeMode mode)
    {
        // Any mode without a case yields 0, which matches none of the codes above. A null mode
        // throws NullPointerException from the switch itself.
        switch (mode)
        {
            case C40:
                return LATCH_C40;    // 230
            case TEXT:
                return LATCH_TEXT_MODE;    // 239
            case EDIFACT:
                return LATCH_EDIFACT_MODE; // 240
            // ANSIX12 maps to LATCH_SHIFT_3 (238), not LATCH_X12 (129).
            case ANSIX12:
                return LATCH_SHIFT_3;      // 238
            case BYTES:
                return LATCH_BYTES;  // 231
            default:
                return 0;
        }
    }
}
