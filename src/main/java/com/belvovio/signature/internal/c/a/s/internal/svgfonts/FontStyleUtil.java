/*
 * Converts CSS font-style text to an integer code and back. Parsing trims and lowercases the input
 * and looks it up in a two-entry keyword table, and formatting maps the code back to its keyword.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgfonts;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

// Style codes: 0 = normal, 1 = italic, 2 = oblique.
public class FontStyleUtil {

    private static final KeywordTable styleNames = new KeywordTable(
            new String[] {
                    "italic",
                    "oblique"
            }
    );

    public static int parseStyle(String source) {
        if (StringHelper.isNullOrEmpty(source)) {
            return 0;
        }

        // Table index 0 ("italic") gives code 1 and index 1 ("oblique") gives 2; anything else,
        // including "normal" itself, gives 0.
        switch (FontStyleUtil.styleNames.indexOf(StringHelper.toLowerCase(StringHelper.trim(source)))) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                break;
        }
        return 0;
    }

    public static String formatStyle(int value) {
        switch (value) {
            case 1:
                return "italic";
            case 2:
                return "oblique";
            default:
                break;
        }
        return "normal";
    }
}
