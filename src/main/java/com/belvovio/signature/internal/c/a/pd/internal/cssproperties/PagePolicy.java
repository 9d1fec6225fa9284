/*
 * Gives the identifier converter the keyword map for 'page-policy', which holds start, first and
 * last. The property holds a single value, and its default is start.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

///<summary>
//    'page-policy'
//</summary>
public class PagePolicy extends IdentConverter {
    /**
     * Static and filled once in the initializer below. getKeywords returns this same map to every
     * instance.
     */
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.put("start", CSSKeywords.Common.START);
        keywords.put("first", CSSKeywords.Common.FIRST);
        keywords.put("last", CSSKeywords.Common.LAST);
    }

    @Override
    public String getCssName() {
        return "page-policy";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PAGE_POLICY;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        // Same shared value as the "start" map entry, so the default matches an explicitly written
        // 'start'.
        return CSSKeywords.Common.START;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
