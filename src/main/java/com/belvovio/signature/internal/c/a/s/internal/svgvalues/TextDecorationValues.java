/*
 * Turns an integer text-decoration code into its keyword name for output.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgvalues;

import com.belvovio.signature.internal.util2.KeywordTable;

public class TextDecorationValues {
    private static final KeywordTable decorationNames = new KeywordTable("underline", "overline", "line-through", "blink");

    /**
     * Codes 1 to 4 each name one decoration; 0 and any other value, such as 5, give none.
     */
    public static String decorationName(int textDecoration) {
        switch (textDecoration) {
            case 1:
                return "underline";
            case 2:
                return "overline";
            case 3:
                return "line-through";
            case 4:
                return "blink";
            default:
                return "none";
        }
    }

}
