/*
 * Declares the filter property with a keyword table whose only entry is none, which is also the
 * initial value. The table is handed to the KeywordOrIdentConverter base class through
 * getKeywords, and isList returns false, unlike fill-rule.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.KeywordOrIdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * filter
 */
public class FilterProperty extends KeywordOrIdentConverter {
    /**
     * Static table filled once at class load and shared across instances. getKeywords returns this
     * same object.
     */
    private static ValueMap<CSSValue> keywords;

    static {
        keywords = new ValueMap<>(CSSValue.class);
        keywords.put("none", CssConstants.NONE);
    }

    @Override
    public String getCssName() {
        return "filter";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FILTER;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssConstants.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
