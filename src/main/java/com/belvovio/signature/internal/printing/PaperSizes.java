/*
 * Holds fixed paper measurements and codes: a fallback size with its code, and the width, height,
 * name and kind code for A4.
 */
package com.belvovio.signature.internal.printing;

public class PaperSizes {
    public static final int DEFAULT_WIDTH = 200;
    public static final int DEFAULT_HEIGHT = 200;
    public static final int DEFAULT_SIZE_CODE = -3;
    public static final String PAPER_NAME_A4 = "A4";
    public static final int A4_WIDTH = 827;
    public static final int A4_HEIGHT = 1167;
    public static final int A4_PAPER_KIND = 9;
}
