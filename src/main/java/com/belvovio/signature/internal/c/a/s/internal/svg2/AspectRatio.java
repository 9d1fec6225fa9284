/*
 * Maps between SVG alignment keywords such as xMinYMin and integer codes 0 to 9. Code 5, printed
 * as xMidYMid, is the fallback in both directions.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class AspectRatio {

    private final static KeywordTable NAMES;

    /**
     * Looks up the trimmed, lower-cased value in NAMES and turns the table index into a code. From
     * index 5 onward the code is one higher, because 5 is kept for the default: "xMaxYMid" is
     * index 5 and returns 6. "xmidymid" is index 9, which no case covers, so it reaches 5 through
     * the default. Null, empty and unknown text also give 5.
     */
    public static int parse (String value ) {
        if (StringHelper.isNullOrEmpty( value)) {
            return 5;
        } else {
            switch(NAMES.indexOf(StringHelper.toLower(StringHelper.trim(value)))) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                    return 3;
                case 4:
                    return 4;
                case 5:
                    return 6;
                case 6:
                    return 7;
                case 7:
                    return 8;
                case 8:
                    return 9;
                default:
                    return 5;
            }
        }
    }

    /**
     * Any code outside 0 to 9 prints the same as 5.
     */
    public static String toName(int aspectRatio ) {
        switch(aspectRatio) {
            case 0:
                return "none";
            case 1:
                return "xMinYMin";
            case 2:
                return "xMidYMin";
            case 3:
                return "xMaxYMin";
            case 4:
                return "xMinYMid";
            case 5:
            default:
                return "xMidYMid";
            case 6:
                return "xMaxYMid";
            case 7:
                return "xMinYMax";
            case 8:
                return "xMidYMax";
            case 9:
                return "xMaxYMax";
        }
    }

    static {
        // Table order fixes the indexes that parse switches on, so inserting or reordering entries
        // changes the code each keyword yields. Entries are lower case because parse lower-cases
        // its input before the lookup.
        NAMES = new KeywordTable("none" ,  "xminymin" ,  "xmidymin" ,  "xmaxymin" ,  "xminymid" ,  "xmaxymid" ,  "xminymax" ,  "" ,  "" ,  "xmidymid");
    }
}
