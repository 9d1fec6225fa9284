/*
 * Configures padding-inline-start for the IdentOrUnitConverter base: the keyword auto or a unit
 * value, with ZERO as the initial value and no list form.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class PaddingInlineStartProperty extends IdentOrUnitConverter {
    /**
     * Static and final, shared by every instance. The static block maps the single keyword auto to
     * CssKeywords.AUTO once when the class loads.
     */
    private static final ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywordValues.put("auto", CssKeywords.AUTO);
    }

    @Override
    public String getCssName() {
        return "padding-inline-start";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PADDING_INLINE_START;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.ZERO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }
}
