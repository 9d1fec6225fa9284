/*
 * Maps text-rendering keywords to identifier values through a static map and gives auto as the
 * initial value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CSSIdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TextRenderingProperty extends IdentConverter {
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        // The keys are stored in the mixed-case spellings shown here, in one map filled once when
        // the class loads and shared by all instances.
        keywords.put("auto", CSSIdentifierValue.AUTO);
        keywords.put("optimizeSpeed", CSSIdentifierValue.OPTIMIZE_SPEED);
        keywords.put("optimizeLegibility", CSSIdentifierValue.OPTIMIZE_LEGIBILITY);
        keywords.put("geometricPrecision", CSSIdentifierValue.GEOMETRIC_PRECISION);
    }

    @Override
    public String getCssName() {
        return "text-rendering";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_RENDERING;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        // This is the same constant as the auto entry in the map.
        return CSSIdentifierValue.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
