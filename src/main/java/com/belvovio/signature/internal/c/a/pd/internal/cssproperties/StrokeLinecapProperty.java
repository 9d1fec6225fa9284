/*
 * Defines stroke-linecap as a list property that accepts one of three keywords, butt, round or
 * square, with BUTT as the initial value. Each keyword maps to the CssKeywords constant of the
 * same name. The map is built once in the static block at class load and is the one getKeywords
 * returns.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;

public class StrokeLinecapProperty extends IdentConverter {
    private static ValueMap<CSSValue> keywordValues = new ValueMap<>(CSSValue.class);

    @Override
    public String getCssName() {
        return "stroke-linecap";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.STROKE_LINECAP;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.BUTT;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }

    static {
        keywordValues.put("butt", CssKeywords.BUTT);
        keywordValues.put("round", CssKeywords.ROUND);
        keywordValues.put("square", CssKeywords.SQUARE);
    }
}
