/*
 * Defines stroke-linejoin as a list property whose keywords are miter, miter-clip, round, bevel
 * and arcs, with MITER as the initial value. The five entries go into a static map once at class
 * load. getKeywords hands out that same map, so every instance shares it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;

public class StrokeLinejoinProperty extends IdentConverter {
    private static ValueMap<CSSValue> keywordValues = new ValueMap<>(CSSValue.class);

    @Override
    public String getCssName() {
        return "stroke-linejoin";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.STROKE_LINEJOIN;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.MITER;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }

    static {
        keywordValues.put("miter", CssKeywords.MITER);
        keywordValues.put("miter-clip", CssKeywords.MITER_CLIP);
        // round maps to the same CssKeywords.ROUND constant that stroke-linecap uses.
        keywordValues.put("round", CssKeywords.ROUND);
        keywordValues.put("bevel", CssKeywords.BEVEL);
        keywordValues.put("arcs", CssKeywords.ARCS);
    }
}
