/*
 * Converts between stroke line-cap keywords and codes: 0 butt, 1 round, 2 square.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class LineCap {

    private final static KeywordTable NAMES = new KeywordTable("round" ,  "square");

    /**
     * Every code other than 1 and 2 prints as "butt".
     */
    public static String toName (final int lineCap ) {
        switch (lineCap) {
            case 1:
                return "round";

            case 2:
                return "square";
        }

        return "butt";
    }

    /**
     * Trims and lower-cases before the lookup. Null, "butt" and any unknown text all return 0,
     * which is why "butt" needs no table entry.
     */
    public static int parse (final String value ) {
        if (value != null) {
            switch(NAMES.indexOf(StringHelper.toLower(StringHelper.trim(value)))) {
                case 0: return 1;
                case 1: return 2;
            }
        }

        return 0;
    }
}
