/*
 * Describes the column-width CSS property to the IdentOrUnitConverter base. It supplies the
 * property's name and PropertyId, says the property is not a list, uses the Auto keyword as its
 * initial value, and lists the one keyword it maps.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ColumnWidthProperty extends com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter {
    /**
     * Static, so every instance shares one map, filled once when the class loads. getKeywords
     * returns this same map, so "auto" is its only entry unless a caller adds one.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<>(CSSValue.class);

    static {
        keywordValues.put("auto", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.Auto);
    }

    @Override
    public String getCssName() {
        return "column-width";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.ColumnWidth;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.Auto;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }
}
