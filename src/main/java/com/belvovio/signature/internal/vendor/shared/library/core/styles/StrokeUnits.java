/*
 * Maps a stroke-unit keyword, compared case-insensitively after trimming, to code 0 for
 * strokewidth or code 1 for userspaceonuse.
 */
package com.belvovio.signature.internal.vendor.shared.library.core.styles;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.shared.library.core.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

/**
 * Class StrokeUnits. This class cannot be inherited.
 */
public final class StrokeUnits {
    private static final KeywordTable STROKE_KEYWORDS = new KeywordTable("strokewidth", "userspaceonuse");

    public static boolean parseStrokeUnits(String token, int[] result) {
        switch (STROKE_KEYWORDS.indexOf(StringUtils.trim(StringUtils.toLowerCase(token)))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
            default:
                // Any other token throws ArgumentException2, so this method never returns false.
                throw new ArgumentException2("Invalid token.");
        }
    }
}
