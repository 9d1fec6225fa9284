/*
 * Decides whether a character is included in or excluded from a set. It first looks the code up
 * among sorted explicit codes, then tests the character against unicode ranges. It also carries a
 * scale value. The String variants test only the string's first UTF-16 unit, while the char
 * variants test the given char directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

public class UnicodeRangeFilter {

    private int[] includedCodes;
    private int[] excludedCodes;
    private UnicodeRange[] includedRanges;
    private UnicodeRange[] excludedRanges;

    /**
     * The scale is stored as given and is only returned by getScale. The filter checks do not use
     * it.
     */
    private float scale;

    public float getScale() {
        return this.scale;
    }

    public UnicodeRangeFilter(int[] includedCodes, int[] excludedCodes, UnicodeRange[] includedRanges, UnicodeRange[] excludedRanges, float scale) {
        this.includedCodes = includedCodes;
        this.excludedCodes = excludedCodes;

        this.includedRanges = includedRanges;
        this.excludedRanges = excludedRanges;

        this.scale = scale;

        // Sorted so that the codes can be binary searched
        if (includedCodes != null)
            ArrayHelper.sort(ArrayHelper.fromIntArray(this.includedCodes));

        if (excludedCodes != null)
            ArrayHelper.sort(ArrayHelper.fromIntArray(this.excludedCodes));
    }

    public boolean isIncluded(int code, final String unicode) {
        if (this.includedCodes != null) {
            // A hit here returns true before any range is checked. The int code is matched against
            // the code list and the character against the ranges, so the two arguments are tested
            // independently.
            if (ArrayHelper.binarySearch(ArrayHelper.fromIntArray(this.includedCodes), Integer.valueOf(code)) >= 0)
                return true;
        }

        // Once the code lookup misses, an empty string cannot be included.
        if (unicode.length() < 1)
            return false;

        final char c = unicode.charAt(0);
        // Ranges are tried in array order and the first one that contains the character decides.
        // An empty array gives false.
        for (int i1 = 0; i1 < includedRanges.length; i1++) {
            if (includedRanges[i1].contains(c))
                return true;
        }

        return false;
    }

    /**
     * <param name="code">символ (как int)</param>
     * <param name="unicode">символ, в UTF16</param>
     */
    public boolean isIncludedChar(int code, char unicode) {
        if (this.includedCodes != null) {
            if (ArrayHelper.binarySearch(ArrayHelper.fromIntArray(this.includedCodes), Integer.valueOf(code)) >= 0)
                return true;
        }

        // Same as isIncluded, except the char is tested directly, so there is no empty-string
        // case.
        for (int i1 = 0; i1 < includedRanges.length; i1++) {
            if (includedRanges[i1].contains(unicode))
                return true;
        }

        return false;
    }

    public boolean isExcluded(int code, final String unicode) {
        // Exclusion mirrors inclusion but uses the excluded lists. The included and excluded sets
        // are never checked against each other, so one character can be both included and
        // excluded.
        if (this.excludedCodes != null) {
            if (ArrayHelper.binarySearch(ArrayHelper.fromIntArray(this.excludedCodes), Integer.valueOf(code)) >= 0)
                return true;
        }

        if (unicode.length() < 1)
            return false;

        final char c = unicode.charAt(0);
        for (int i1 = 0; i1 < excludedRanges.length; i1++) {
            if (excludedRanges[i1].contains(c))
                return true;
        }

        return false;
    }

    /**
     * <param name="code">символ (как int)</param>
     * <param name="unicode">символ, в UTF16</param>
     */
    public boolean isExcludedChar(int code, char unicode) {
        if (this.excludedCodes != null) {
            if (ArrayHelper.binarySearch(ArrayHelper.fromIntArray(this.excludedCodes), Integer.valueOf(code)) >= 0)
                return true;
        }

        // As in isExcluded, but the given char is tested directly.
        for (int i1 = 0; i1 < excludedRanges.length; i1++) {
            if (excludedRanges[i1].contains(unicode))
                return true;
        }

        return false;
    }
}
