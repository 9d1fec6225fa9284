/*
 * Translates five keywords, flex-start, flex-end, center, baseline and stretch, to codes 0 to 4
 * and back. The table order equals the code order, so parsing baseline yields 3 and format(3)
 * returns baseline.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CharacterToken extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("flex-start", "flex-end", "center", "baseline", "stretch");

    @Override
    public String format(int value) {

        // Any code below 0 or above 4 reaches the ArgumentException after the switch.
        switch (value) {
            case 0:
                return "flex-start";
            case 1:
                return "flex-end";
            case 2:
                return "center";
            case 3:
                return "baseline";
            case 4:
                return "stretch";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // A match writes the table index into value[0], which must hold at least one slot. A miss
        // throws an ArgumentException naming value, so false is never returned.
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

        }

        throw new ArgumentException("value");
    }
}
