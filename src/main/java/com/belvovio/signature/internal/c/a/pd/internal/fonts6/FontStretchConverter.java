/*
 * Converts font-stretch input to the integer levels 1 to 9 that FontStretch names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts6;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

public class FontStretchConverter {
    public static int parseStretch(CSSValue value) {
        // Keywords are tested from narrowest to widest with op_Equality and the first match wins,
        // so CONDENSED gives 3 and ULTRA_EXPANDED gives 9.
        if(CSSValue.op_Equality(value, CssKeywords.Values.ULTRA_CONDENSED)) {
            return 1;
        }
        if(CSSValue.op_Equality(value, CssKeywords.Values.EXTRA_CONDENSED)) {
            return 2;
        }
        if(CSSValue.op_Equality(value, CssKeywords.Values.CONDENSED)) {
            return 3;
        }
        if(CSSValue.op_Equality(value, CssKeywords.Values.SEMI_CONDENSED)) {
            return 4;
        }
        if(CSSValue.op_Equality(value, CssKeywords.Values.NORMAL)) {
            return 5;
        }
        if(CSSValue.op_Equality(value, CssKeywords.Values.SEMI_EXPANDED)) {
            return 6;
        }
        if(CSSValue.op_Equality(value, CssKeywords.Values.EXPANDED)) {
            return 7;
        }
        if(CSSValue.op_Equality(value, CssKeywords.Values.EXTRA_EXPANDED)) {
            return 8;
        }
        if(CSSValue.op_Equality(value, CssKeywords.Values.ULTRA_EXPANDED)) {
            return 9;
        }
        // A value matching none of the nine keywords ends here, and FontDescriptorBase lets this
        // exception escape from its constructor.
        throw new ArgumentException3("Unknown identifier value.", "value");
    }

    /**
     * Returns its argument unchanged when it is 1 to 9, so it works as a range check:
     * normalizeStretch(5) returns 5, while 0, 10 or any negative value throw.
     */
    public static int normalizeStretch(int value) {
        switch (value) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            default:
                throw new ArgumentException3("value must be between 1 and 9 inclusively.", "value");
        }
    }
}
