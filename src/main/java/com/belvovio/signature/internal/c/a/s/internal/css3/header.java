/*
 * Converts ten keywords, normal, none and four pairs such as common-ligatures and
 * no-common-ligatures, to codes 0 to 9 and back. The static table and the format switch share one
 * order, so each keyword's table index is its code, and each keyword in a pair is followed by its
 * no- form at the next code. tryParse and format stay inverse only while those two lists are kept
 * in step.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class header extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("normal", "none", "common-ligatures", "no-common-ligatures", "discretionary-ligatures", "no-discretionary-ligatures", "historical-ligatures", "no-historical-ligatures", "contextual", "no-contextual");

    @Override
    public String format(int value) {

        // Example: 4 returns discretionary-ligatures and 5 its no- form, while codes outside 0..9
        // throw.
        switch (value) {
            case 0:
                return "normal";
            case 1:
                return "none";
            case 2:
                return "common-ligatures";
            case 3:
                return "no-common-ligatures";
            case 4:
                return "discretionary-ligatures";
            case 5:
                return "no-discretionary-ligatures";
            case 6:
                return "historical-ligatures";
            case 7:
                return "no-historical-ligatures";
            case 8:
                return "contextual";
            case 9:
                return "no-contextual";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // Normalized text is looked up once, and a match stores the index in value[0], which needs
        // at least one slot. A miss throws naming value, so the method never returns false.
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
            case 8:
                value[0] = 8;
                return true;
            case 9:
                value[0] = 9;
                return true;
        }

        throw new ArgumentException("value");
    }

}
