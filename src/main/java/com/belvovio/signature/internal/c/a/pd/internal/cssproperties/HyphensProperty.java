/*
 * Defines the inherited hyphens property, parsed by the identifier converter against the keywords
 * none, manual and auto.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class HyphensProperty extends IdentConverter {
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywordValues.put("none", CssKeywords.NONE);
        keywordValues.put("manual", CssKeywords.MANUAL);
        keywordValues.put("auto", CssKeywords.AUTO);
    }

    @Override
    public String getName() {
        return "hyphens";
    }

    @Override
    public PropertyId getPropertyId() {
        return PropertyId.HYPHENS;
    }

    @Override
    public boolean isInherited() {
        return true;
    }

    /**
     * The initial value is MANUAL, not NONE or AUTO. It is also reachable through the "manual"
     * key, so an explicit "manual" matches the default.
     */
    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.MANUAL;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }
}
