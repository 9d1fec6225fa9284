package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

/**
 * Number helpers: prefix parsing with a position cursor, and fixed-width radix formatting.
 */
public class UpcACode {
    // When passed as flags, parsing stops at the first non-digit character
    public static final int DIGIT_SCAN_FLAG = 0x2000;

    public static long parseLong(String value, int radix, int flags) {
        if (value == null) {
            throw new ArgumentNullException2("s");
        }
        // A fresh cursor starts parsing at index 0, and the end position it receives is discarded.
        return parseLong(value, radix, flags, new int[]{0});
    }

    /**
     * readProcessedChars is an in/out cursor and needs at least one element. On entry element 0 is
     * the start index; on return it holds the exclusive end index, so repeated calls can walk
     * along one string.
     */
    public static long parseLong(String value, int radix, int flags, int[] readProcessedChars) {
        if (value == null) {
            throw new ArgumentNullException2("s");
        }

        int startIndex = readProcessedChars[0];
        int length;
        // The test is equality, not a bit test: only a flags value of exactly DIGIT_SCAN_FLAG
        // enables the digit scan. Any other value parses to the end of the string.
        if (flags == DIGIT_SCAN_FLAG) {
            length = findDigitsEnd(value, radix, startIndex);
        } else {
            length = value.length();
        }

        // With the scan, "123ab" from index 0 in radix 10 ends at 3 and parses "123". Without it,
        // the rest of the string must be all digits, or Long.parseLong throws
        // NumberFormatException. An empty substring also throws.
        String nwSubstring = value.substring(startIndex, length);
        // The cursor moves before parsing, so it has already advanced if parsing throws.
        readProcessedChars[0] = length;
        return Long.parseLong(nwSubstring, radix);
    }

    public static int parseInt(String value, int radix, int flags) {
        if (value == null) {
            throw new ArgumentNullException2("s");
        }
        return parseInt(value, radix, flags, new int[]{0});
    }

    /**
     * Same cursor rules as parseLong, but the result must fit an int, or Integer.parseInt throws.
     */
    public static int parseInt(String value, int radix, int flags, int[] readProcessedChars) {
        if (value == null) {
            throw new ArgumentNullException2("s");
        }

        int startIndex = readProcessedChars[0];
        int length;
        if (flags == DIGIT_SCAN_FLAG) {
            length = findDigitsEnd(value, radix, startIndex);
        } else {
            length = value.length();
        }

        String nwSubstring = value.substring(startIndex, length);
        readProcessedChars[0] = length;
        return Integer.parseInt(nwSubstring, radix);
    }

    /**
     * Returns the exclusive end of the run of radix digits that begins at startIndex. A '-' at
     * index 0 of the whole string is stepped over before the scan.
     */
    private static int findDigitsEnd(final String value, final int radix, int startIndex) {
        int index = startIndex;
        if (value.charAt(0) == '-')
            index++;
        while (index < value.length()) {
            final char char_ = value.charAt(index);
            // Character.digit gives -1 for a character outside the radix, which ends the run.
            if (Character.digit(char_, radix) != -1) {
                index++;
            } else {
                break;
            }
        }
        return index;
    }

    /**
     * Convert an integer to a String in the given radix. If the resulting
     * String is shorter than digitCount, it is left-padded with zeroChar;
     * if it is longer, only its last digitCount characters are kept.
     *
     * @param number     the integer
     * @param radix      the radix of the integer
     * @param digitCount the size of the resultant String
     * @param zeroChar   the character used to pad the resulting string
     * @return A String
     */
    public static String padInt(int number,
                                int radix,
                                int digitCount,
                                char zeroChar) {
        assert digitCount > 0;
        // Example: padInt(255, 16, 4, '0') gives "00ff"; padInt(123456, 10, 4, '0') keeps only the
        // last four characters, "3456".
        return padString(Integer.toString(number, radix), digitCount, zeroChar);
    }

    /**
     * Same as padInt, but for long numbers.
     */
    public static String padLong(long number,
                                 int radix,
                                 int digitCount,
                                 char zeroChar) {
        assert digitCount > 0;
        return padString(Long.toString(number, radix), digitCount, zeroChar);
    }

    private static String padString(String s,
                                    int digitCount,
                                    char zeroChar) {
        int count = s.length();
        if (count == digitCount) {
            return s;
        } else if (count < digitCount) {
            return StringHelper.repeat(zeroChar, digitCount - count) + s;
        } else {
            // Truncation keeps the low-order digits and drops the leading ones.
            return s.substring(count - digitCount, count);
        }
    }
}
