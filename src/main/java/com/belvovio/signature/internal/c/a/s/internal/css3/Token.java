/*
 * Converts fill, contain, cover, none and scale-down to codes 0 to 4 and back. The static table is
 * in the same order as the codes, so a table index is the code itself.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class Token extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("fill", "contain", "cover", "none", "scale-down");

    @Override
    public String format(int value) {

        // Example: 2 returns cover, and codes outside 0..4 throw.
        switch (value) {
            case 0:
                return "fill";
            case 1:
                return "contain";
            case 2:
                return "cover";
            case 3:
                return "none";
            case 4:
                return "scale-down";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // value needs at least one element and is written only on a match. Text outside the five
        // keywords throws, so the method never returns false.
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

        throw new ArgumentException("token");
    }
}
