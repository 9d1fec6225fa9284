/*
 * Converts eight keywords, normal, stylistic, historical-forms, styleset, character-variant,
 * swash, ornaments and annotation, to codes 0 to 7 and back. The static table and the format
 * switch list them in the same order, so tryParse stores the table index unchanged and format
 * inverts it. Adding a keyword means putting it at the same place in both.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class RenderOptions extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("normal", "stylistic", "historical-forms", "styleset", "character-variant", "swash", "ornaments", "annotation");

    @Override
    public String format(int value) {

        // Example: 4 returns character-variant, and any code outside 0..7 throws.
        switch (value) {
            case 0:
                return "normal";
            case 1:
                return "stylistic";
            case 2:
                return "historical-forms";
            case 3:
                return "styleset";
            case 4:
                return "character-variant";
            case 5:
                return "swash";
            case 6:
                return "ornaments";
            case 7:
                return "annotation";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // value must have at least one slot. It is written only on a match, and unmatched text
        // throws rather than yielding false.
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                value[0] = 0;
                return true;
            case 1:
                value[0] = 1;
                return true;
            case 2:
                value[0] = 2;
                return true;
            case 3:
                value[0] = 3;
                return true;
            case 4:
                value[0] = 4;
                return true;
            case 5:
                value[0] = 5;
                return true;
            case 6:
                value[0] = 6;
                return true;
            case 7:
                value[0] = 7;
                return true;
        }

        throw new ArgumentException("value");
    }
}
