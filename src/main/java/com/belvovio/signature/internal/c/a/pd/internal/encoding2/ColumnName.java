/*
 * Converts between zero-based spreadsheet column numbers and letter labels, with A as 0, Z as 25
 * and AA as 26. fromLetters reads the letters as base-26 digits and toLetters emits them. Both use
 * the A offset and the 26-letter count defined at the bottom.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * Encodes and decodes column names of spreadsheets.
 */
public class ColumnName {

    /**
     * Reads the letters from the rightmost, upper-casing each and weighting it by a power of 26.
     * Only in multi-letter names does the leftmost letter get one added, so "BA" gives 0 +
     * 26*(1+1) = 52.
     */
    public static int fromLetters(String name) {
        int result = 0;
        int multiplier = 1;
        for (int i = 0; i < name.length(); i++) {
            int revIndex = name.length() - i - 1;
            char ch = name.charAt(revIndex);
            result = result + multiplier * ((CharUtil.toUpper(ch) - maxLetterCode) + ((name.length() == 1 || revIndex > 0) ? 0 : 1));
            multiplier *= letterCount;
        }
        return result;
    }

    //26 - 51  => AA -  AZ
    public static String toLetters(int columnMapping) {
        TextBuilder2 value = new TextBuilder2();
        if (columnMapping < ColumnName.letterCount) { //0~25 => A-Z
            value.append((char) ('A' + columnMapping));
        } else {
            do {
                int adjust = columnMapping >= letterCount ? 0 : 1;
                value.append((char) ('A' + (columnMapping % letterCount) - adjust));

                columnMapping /= letterCount;

            } while (columnMapping > 0);
        }
        // Digits are appended least significant first, so the result is reversed: 52 appends A,
        // then B, giving "BA".
        return reverse(value.toString());
    }

    private static String reverse(String str) {
        TextBuilder2 value = new TextBuilder2();
        for (int i = str.length() - 1; i >= 0; i--) {
            value.append(str.charAt(i));
        }
        return value.toString();
    }

    private static final int maxLetterCode = 'A';
    private static final int letterCount = 'Z' - maxLetterCode + 1;
}
