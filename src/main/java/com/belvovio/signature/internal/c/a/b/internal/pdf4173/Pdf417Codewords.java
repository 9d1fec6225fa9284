package com.belvovio.signature.internal.c.a.b.internal.pdf4173;

/// <summary>
/// Static class of codeword operations.
/// </summary>
public class Pdf417Codewords
{
    /**
     * Values of 900 and above are codewords. The TEXT_ values below 30 are character values inside
     * text compaction, where one value switches differently depending on the current sub-mode, so
     * several names share 27, 28 and 29.
     */
    public static final int MACRO_PDF417 = 928;

    /// <summary>
    /// Switch to Numeric mode.
    /// </summary>
    public static final int NUMERIC_LATCH = 902;

    /// <summary>
    /// Switch to Text mode.
    /// </summary>
    public static final int TEXT_LATCH = 900;

    /// <summary>
    /// Switch to Byte mode.
    /// </summary>
    public static final int BYTE_LATCH_6 = 924;

    /// <summary>
    /// Switch to Byte mode.
    /// </summary>
    public static final int BYTE_LATCH = 901;

    /// <summary>
    /// Temporarily switch to mode Byte.
    /// </summary>
    public static final int BYTE_SHIFT = 913;

    /// <summary>
    /// Text mode constant, MIXED.
    /// </summary>
    public static final int TEXT_MIXED_LATCH = 28;

    /// <summary>
    /// Text mode constant, PUNCT.
    /// </summary>
    public static final int TEXT_PUNCT_LATCH = 29;

    /// <summary>
    /// Text mode shift constant, ALPHA.
    /// </summary>
    public static final int TEXT_ALPHA_SHIFT = 27;

    /// <summary>
    /// Text mode shift constant, LOWER.
    /// </summary>
    public static final int TEXT_LOWER_SHIFT = 27;

    /// <summary>
    /// Text mode shift constant, MIXED.
    /// </summary>
    public static final int TEXT_MIXED_SHIFT = 27;

    /// <summary>
    /// Text Alpha mode constant, ALPHA.
    /// </summary>
    public static final int TEXT_ALPHA_LATCH = 28;

    /// <summary>
    /// Text Lower mode constant, LOWER.
    /// </summary>
    public static final int TEXT_LOWER_LATCH = 28;

    /// <summary>
    /// Text Mixed mode constant, punctuation.
    /// </summary>
    public static final int TEXT_PUNCT_SHIFT_ALT = 25;

    /// <summary>
    /// Text Mixed mode constant, punctuation.
    /// </summary>
    public static final int TEXT_PUNCT_SHIFT = 29;

    /// <summary>
    /// Text mode Punctuation mode constant P.
    /// </summary>
    public static final int TEXT_SUBMODE_P = 29;

    /// <summary>
    /// Text mode Punctuation mode constant Q.
    /// </summary>
    public static final int TEXT_SUBMODE_Q = 29;

    /**
     * These constants are named by value only. Pdf417Encoder3 writes several of these as literals,
     * so changing a value here does not change those.
     */
    public static final int LATCH_921 = 921;
    public static final int LATCH_918 = 918;
    public static final int LATCH_916 = 916;
    public static final int LATCH_917 = 917;
    public static final int CODE_906 = 906;
    public static final int CODE_907 = 907;
    public static final int CODE_912 = 912;
    public static final int CODE_914 = 914;
    public static final int CODE_915 = 915;
    public static final int CODE_903 = 903;
    public static final int CODE_904 = 904;
    public static final int CODE_905 = 905;
    public static final int CODE_908 = 908;
    public static final int CODE_909 = 909;
    public static final int CODE_910 = 910;
    public static final int CODE_911 = 911;

    /// <summary>
    /// Build ECI codeword CCW block.
    /// </summary>
    /// <param name="eci">Assigned ECI ID.</param>
    /// <returns>ECI Codeword array.</returns>
    /// <remarks>
    /// <para>Returns a codeword array for ECI codeword conversion.</para>
    /// </remarks>
    public static Integer[] toEciCodewords(int eci)
    {
        // Below 900 the ID fits one codeword after 927: 5 gives 927, 5.
        if (eci < 900)
        {
            return new Integer[] {
                927, eci
            };
        }
        // Up to 810899, two base-900 digits follow 926, the high one less 1. 1000 gives 926, 0,
        // 100, and 810899 gives 926, 899, 899.
        if (eci < 810900)
        {
            return new Integer[] {
                926, (eci / 900) - 1, (eci % 900)
            };
        }

        // From 810900 the offset follows 925 as one value: 810900 gives 925, 0.
        return new Integer[] {
            925, (eci - 810900)
        };
    }
}
