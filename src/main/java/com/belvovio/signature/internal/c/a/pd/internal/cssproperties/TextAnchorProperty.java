/*
 * Defines text-anchor as a list property with START as the initial value and a keyword map of
 * start, middle and end, built once at class load. Unlike text-align, middle here maps to its own
 * MIDDLE constant rather than to CENTER. start and end share the constants that text-align also
 * uses.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.KeywordOrIdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;

public class TextAnchorProperty extends KeywordOrIdentConverter {
    private static ValueMap<CSSValue> keywordValues = new ValueMap<>(CSSValue.class);

    @Override
    public String getCssName() {
        return "text-anchor";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_ANCHOR;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.START;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }

    static {
        keywordValues.put("start", CssKeywords.START);
        keywordValues.put("middle", CssKeywords.MIDDLE);
        keywordValues.put("end", CssKeywords.END);
    }
}
