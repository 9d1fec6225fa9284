package com.belvovio.signature.internal.c.a.d;

/**
 * Defines common paper size formats for the page size.
 */

public final class PaperSizeFormat
{
    /**
     * The size is specified by the Width and Height properties.
     */
    public static final int CUSTOM = 0;
    /**
     * Codes 1 to 33 are the only values PageSize.applyPaperSize maps to fixed dimensions. CUSTOM
     * and anything else yields a width and height of 0.
     */
    public static final int A_0 = 1;
    public static final int A_1 = 2;
    public static final int A_2 = 3;
    public static final int A_3 = 4;
    public static final int A_4 = 5;
    public static final int A_5 = 6;
    public static final int A_6 = 7;
    public static final int A_7 = 8;
    public static final int B_0 = 9;
    public static final int B_1 = 10;
    public static final int B_2 = 11;
    public static final int B_3 = 12;
    public static final int B_4 = 13;
    public static final int B_5 = 14;
    public static final int B_6 = 15;
    public static final int B_7 = 16;
    public static final int C_0 = 17;
    public static final int C_1 = 18;
    public static final int C_2 = 19;
    public static final int C_3 = 20;
    public static final int C_4 = 21;
    public static final int C_5 = 22;
    public static final int C_6 = 23;
    public static final int C_7 = 24;
    /**
     * 8 1/2 x 11 in
     */
    public static final int LETTER = 25;
    /**
     * 8 1/2 x 14 in
     */
    public static final int LEGAL = 26;
    /**
     * 8 1/2 x 13 in
     */
    public static final int LEGAL_13 = 27;
    /**
     * 11 X 17 in
     */
    public static final int TABLOID = 28;
    /**
     * 7 1/4 x 10 1/2 in
     */
    public static final int EXECUTIVE = 29;
    /**
     * 110 x 220 mm
     */
    public static final int DL = 30;
    /**
     * 3 7/8 x 8 7/8 in
     */
    public static final int COM_9 = 31;
    /**
     * 4 1/8 x 9 1/2 in
     */
    public static final int COM_10 = 32;
    /**
     * 3 7/8 x 7 1/2 in
     */
    public static final int MONARCH = 33;

    /**
     * This class holds only int constants. The private constructor prevents instances, so the
     * codes are passed around as plain ints.
     */
    private PaperSizeFormat()
    {
    }
}
