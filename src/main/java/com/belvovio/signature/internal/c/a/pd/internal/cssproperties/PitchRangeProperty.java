/*
 * Handles pitch-range as a plain-number property with DEFAULT_PITCH_RANGE as its initial value.
 * Conversion lets UnitValueConverter parse the component, passes INHERIT through, and rejects any
 * primitive whose type is not plain number. Resolution keeps numbers from 0 to 100 and replaces
 * anything outside that range with the default keyword.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class PitchRangeProperty extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "pitch-range";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PITCH_RANGE;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.DEFAULT_PITCH_RANGE;
    }

    @Override
    public CSSValue convert(ComponentValue component, StyleResolver matcher) {
        CSSValue value = super.convert(component, matcher);
        if (CSSValue.op_Equality(value, CssKeywords.INHERIT)) {
            return value;
        }
        // Every result other than INHERIT is cast straight to CSSPrimitiveValue, so at this point
        // the base conversion has to yield a primitive.
        CSSPrimitiveValue pval = (CSSPrimitiveValue) value;
        // only plain numbers are accepted
        if ((pval.getPrimitiveType() & 0xffff) != 1) {
            // Only the low 16 bits of the primitive type are compared, so flags in the upper bits
            // do not affect the test. The error is built by ofString from the value's text.
            throw ofString(pval.toString());
        }
        return value;
    }

    @Override
    public CSSValue resolveOrDefault(Element el, StyleResolver matcher, String pseudo, ComputedStyle style, CSSValue sourceValue, int index) {
        // With no source value, the base class decides the result. Otherwise the value is cast to
        // a primitive and read as a float with type code 1, the same code the conversion check
        // requires.
        if (sourceValue == null) {
            return super.resolveOrDefault(el, matcher, pseudo, style, sourceValue, index);
        }
        AbstractPrimitiveValue pval = (AbstractPrimitiveValue) sourceValue;
        float v = pval.getFloatValue(1);
        // values outside 0..100 fall back to the default
        if (v < 0 || v > 100)
            return CssKeywords.DEFAULT_PITCH_RANGE;

        // The bounds are inclusive: 0 and 100 come back as given, while -5 or 120 would already
        // have returned DEFAULT_PITCH_RANGE above.
        return sourceValue;
    }
}
