/*
 * Supplies the overflow-wrap property's CSS name, property id, list flag, initial value and
 * keyword table to the IdentOrInitialConverter base, which reads them through these overrides.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrInitialConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class OverflowWrapProperty extends IdentOrInitialConverter {
    /**
     * Static, so every instance shares one table. The static block fills it once at class load
     * with the two accepted idents, normal and break-word, each mapped to its CssKeywords
     * constant.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywordValues.put("normal", CssKeywords.NORMAL);
        keywordValues.put("break-word", CssKeywords.BREAK_WORD);
    }

    @Override
    public String getCssName() {
        return "overflow-wrap";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.OVERFLOW_WRAP;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.NORMAL;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }
}
