/*
 * Defines the inherited glyph-orientation-vertical property on the lookup converter, whose only
 * keyword is "auto" and whose initial value is AUTO. When the computed value is produced, AUTO or
 * a missing value is swapped for ZERO_DEGREES before the base computation runs, so auto never
 * reaches it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.LookupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class GlyphOrientationVerticalProperty extends LookupConverter {
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywordValues.put("auto", CssKeywords.AUTO);
    }

    @Override
    public String getName() {
        return "glyph-orientation-vertical";
    }

    @Override
    public PropertyId getPropertyId() {
        return PropertyId.GLYPH_ORIENTATION_VERTICAL;
    }

    @Override
    public boolean isInherited() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }

    @Override
    public CSSValue computeValueWithDefault(Element element, StyleResolver resolver, String property,
                                            ComputedStyle parentStyle, CSSValue value, int specificity) {

        // A null value is treated like AUTO, and both become ZERO_DEGREES. Every other argument is
        // passed on unchanged.
        if (value == null || CSSValue.op_Equality(CssKeywords.AUTO, value)) {
            value = CssKeywords.ZERO_DEGREES;
        }

        return super.computeValueWithDefault(element, resolver, property, parentStyle, value, specificity);
    }
}
