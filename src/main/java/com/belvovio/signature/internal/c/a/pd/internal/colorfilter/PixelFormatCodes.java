/*
 * Names the integer codes 1 through 10, each constant's value matching the number in its name,
 * with CODE_6 declared first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

class PixelFormatCodes {
    public static final int CODE_6 = 6;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
}
