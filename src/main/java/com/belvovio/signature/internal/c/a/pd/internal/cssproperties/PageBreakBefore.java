/*
 * Maps the 'page-break-before' keywords auto, always, avoid, left and right to shared keyword
 * values. The identifier converter reads them through getKeywords and does the parsing itself. The
 * property holds a single value and starts as auto.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

///<summary>
//    'page-break-before'
//</summary>
public class PageBreakBefore extends IdentConverter {
    /**
     * Static and filled once by the initializer block below, so every instance hands the base
     * class the same map instance.
     */
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.put("auto", CSSKeywords.Common.AUTO);
        keywords.put("always", CSSKeywords.Common.ALWAYS);
        keywords.put("avoid", CSSKeywords.Common.AVOID);
        keywords.put("left", CSSKeywords.Common.LEFT);
        keywords.put("right", CSSKeywords.Common.RIGHT);
    }

    @Override
    public String getCssName() {
        return "page-break-before";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PAGE_BREAK_BEFORE;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        // Matches the "auto" entry in the keyword map, so the default and an explicit 'auto' give
        // the same shared value.
        return CSSKeywords.Common.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
