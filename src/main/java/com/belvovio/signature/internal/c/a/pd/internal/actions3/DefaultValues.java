/*
 * Holds per-index defaults as static functions: most ignore their argument and return one
 * constant, while a few map the indices 1 to 5 onto other values and fall back to a default for
 * anything else.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;

class DefaultValues
{
    public static float getLineWidth(int index) {
        return 1.0F;
    }

    /**
     * Maps 1..5 to 0..4, turning a one-based index into a zero-based one; 0, negatives and
     * anything above 5 all give 0, so an out-of-range index reads as the first slot.
     */
    public static int toIndex(int index) {
        switch (index) {
            case 1: {
                return 0;
            }
            case 2: {
                return 1;
            }
            case 3: {
                return 2;
            }
            case 4: {
                return 3;
            }
            case 5: {
                return 4;
            }
        }
        return 0;
    }

    public static DrColor getFillColor(int index) {
        return DrColor.BLACK;
    }

    public static int passThrough(int index) {
        return index;
    }

    public static DrColor getStrokeColor(int index) {
        return DrColor.BLACK;
    }

    public static double getFontSize(int index) {
        return 5.0;
    }

    public static String getFontName(int index) {
        return "Times New Roman";
    }

    public static DrColor getTextColor(int index) {
        return DrColor.BLACK;
    }

    /**
     * Mirrors an index around 17: 1 gives 16, 16 gives 1, and inputs above 17 give negative
     * results.
     */
    public static int reverseIndex(int index) {
        return 17 - index;
    }

    /**
     * Opacity falls as the index rises from 1 to 5 (1.0, 0.8, 0.7, 0.65, 0.5); any other index
     * gives full opacity.
     */
    public static float getOpacity(int index) {
        switch (index) {
            case 1: {
                return 1.0f;
            }
            case 2: {
                return 0.8f;
            }
            case 3: {
                return 0.7f;
            }
            case 4: {
                return 0.65f;
            }
            case 5: {
                return 0.5f;
            }
        }
        return 1.0f;
    }

    public static DrColor getShadowColor(int index) {
        return DrColor.BLACK;
    }

    public static int getCount(int index) {
        return 3;
    }

    /**
     * Same as toIndex except that 3 and 4 trade places: 3 gives 3 and 4 gives 2, while 1, 2 and 5
     * give 0, 1 and 4, and unknown indices give 0.
     */
    public static int mapIndex(int index) {
        switch (index) {
            case 1: {
                return 0;
            }
            case 2: {
                return 1;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 2;
            }
            case 5: {
                return 4;
            }
        }
        return 0;
    }

    public static DrColor getAccentColor(int index) {
        return DrColor.BLACK;
    }

    public static float getScaleFactor(int index) {
        return 1.0f;
    }

    /**
     * Gives the same result as toIndex for every input.
     */
    public static int toZeroBased(int index) {
        switch (index) {
            case 1: {
                return 0;
            }
            case 2: {
                return 1;
            }
            case 3: {
                return 2;
            }
            case 4: {
                return 3;
            }
            case 5: {
                return 4;
            }
        }
        return 0;
    }
}
