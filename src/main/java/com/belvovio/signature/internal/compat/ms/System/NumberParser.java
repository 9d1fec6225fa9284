/*
 * Parses a long from a string, starting at the position held in index[0] and writing the end
 * position back into it.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public class NumberParser {
    public static long parseLong(String s, int radix, int style, int[] index) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }

        int startIndex = index[0];

        // Style 8192 stops after an optional '-' and the radix digits that follow it, while any
        // other style takes the rest of the string. For "ff,1" in radix 16 from position 0, the
        // digits are "ff", the result is 255 and index[0] becomes 2.
        int endIndex = (style == 8192) ? findDigitsEnd(s, radix, startIndex) : s.length();
        String digits = s.substring(startIndex, endIndex);
        index[0] = endIndex;

        return Long.parseLong(digits, radix);
    }

    private static int findDigitsEnd(String s, int radix, int startIndex) {
        int result = startIndex;
        if ((result < s.length()) && (s.charAt(result) == '-')) {
            result++;
        }

        while((result < s.length()) && (Character.digit(s.charAt(result), radix) != -1)) {
            result++;
        }

        return result;
    }
}
