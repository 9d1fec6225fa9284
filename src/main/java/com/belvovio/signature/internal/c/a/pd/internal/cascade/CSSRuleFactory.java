/*
 * Maps a numeric rule type code to a new rule object tied to the given style sheet and parent
 * rule, and also offers a direct way to build a style rule without a type code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleRule;

public class CSSRuleFactory {
    public CSSRuleFactory() {
    }

    public static CSSRuleFactory create() {
        return new CSSRuleFactory();
    }

    /**
     * Code 1 yields a StyleRule, the same class that createStyleRule returns. Code 10, negative
     * codes and any code above 11 fall to the null branch, so callers must check the result. For
     * example, type 11 gives a CSSCounterStyleRuleImpl, while type 10 gives null.
     */
    public ICSSRule createRule(short type, StyleSheetImpl sheet, ICSSRule parent) {
        switch (type) {
            case 0:
                return new CSSGenericRuleImpl(sheet, parent);
            case 1:
                return new StyleRule(sheet, parent);
            case 2:
                return new CSSCharsetRuleImpl(sheet, parent);
            case 3:
                return new CSSImportRuleImpl(sheet, parent);
            case 4:
                return new CSSMediaRuleImpl(sheet, parent);
            case 5:
                return new CSSFontFaceRuleImpl(sheet, parent);
            case 6:
                return new CSSPageRuleImpl(sheet, parent);
            case 7:
                return new CSSKeyframesRuleImpl(sheet, parent);
            case 8:
                return new CSSKeyframeRuleImpl(sheet, parent);
            case 9:
                return new CSSMarginRuleImpl(sheet, parent);
            case 10:
            default:
                return null;
            case 11:
                return new CSSCounterStyleRuleImpl(sheet, parent);
        }
    }

    public ICSSStyleRule createStyleRule(StyleSheetImpl sheet, ICSSRule parent) {
        return new StyleRule(sheet, parent);
    }
}
