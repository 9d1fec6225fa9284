package com.belvovio.signature.domain.helpers;

/**
 * Converts the border dash styles of the per-format sign options to the dash style codes a
 * {@link com.belvovio.signature.domain.BorderStyle} holds (the codes DashStyles draws):
 * 0 solid, 1 short dash, 2 short dot, 3 short dash dot, 4 short dash dot dot, 5 dot, 6 dash,
 * 7 long dash, 8 dash dot, 9 long dash dot, 10 long dash dot dot, 11 round dot, 12 square dot,
 * 13 dash dot dot, 14 dash long dash, 15 dash long dash dot.
 */
public final class DashStyleHelper {
    private DashStyleHelper() {
    }

    /**
     * Converts a dash style (0 dash, 1 dash dot, 2 dash dot dot, 3 dash long dash, 4 dash long dash
     * dot, 5 round dot, 6 solid, 7 square dot). Unknown values give 0, solid.
     */
    public static int toDashStyle(int dashStyle) {
        switch (dashStyle) {
            case 0:
                return 6;
            case 1:
                return 8;
            case 2:
                return 13;
            case 3:
                return 14;
            case 4:
                return 15;
            case 5:
                return 11;
            case 7:
                return 12;
            case 6:
            default:
                return 0;
        }
    }

    /**
     * Converts an extended dash style (0 solid to 10 long dash dot dot), whose codes are the first
     * eleven border style codes, so they are kept. Unknown values give 0, solid.
     */
    public static int convertBorderDashStyle(int dashStyle) {
        return dashStyle >= 0 && dashStyle <= 10 ? dashStyle : 0;
    }
}
