/*
 * Gives the identifier converter the keyword map for 'page-break-inside', which accepts only avoid
 * and auto. The property holds a single value and starts as auto.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

///<summary>
//    'page-break-inside'
//</summary>
public class PageBreakInside extends IdentConverter {
    /**
     * Static and filled once in the initializer below. getKeywords returns this same map to every
     * instance, so it is the full set of accepted keywords.
     */
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.put("avoid", CSSKeywords.Common.AVOID);
        keywords.put("auto", CSSKeywords.Common.AUTO);
    }

    @Override
    public String getCssName() {
        return "page-break-inside";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PAGE_BREAK_INSIDE;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        // Same shared value as the "auto" map entry, so an explicit 'auto' and the default compare
        // alike.
        return CSSKeywords.Common.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
