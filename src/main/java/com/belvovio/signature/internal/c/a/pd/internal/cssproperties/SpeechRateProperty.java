/*
 * Defines "speech-rate", accepting seven rate keywords or whatever the inherited keyword-or-value
 * conversion produces, with MEDIUM as the starting value. convert narrows the accepted dimensions:
 * after the base class builds the value, a DimensionValue is kept only when its masked primitive
 * type is 1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.properties.KeywordOrValueProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class SpeechRateProperty extends KeywordOrValueProperty {
    /**
     * Static, so the seven-entry map is built once and shared by every instance.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords;

    static {
        keywords = new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);
        keywords.add("x-slow", CssValues.X_SLOW);
        keywords.add("slow", CssValues.SLOW);
        keywords.add("medium", CssValues.MEDIUM);
        keywords.add("fast", CssValues.FAST);
        keywords.add("x-fast", CssValues.X_FAST);
        keywords.add("faster", CssValues.FASTER);
        keywords.add("slower", CssValues.SLOWER);
    }

    @Override
    public String getCssName() {
        return "speech-rate";
    }

    @Override
    public PropertyId getValueType() {
        return com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId.SPEECH_RATE;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssValues.MEDIUM;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    @Override
    public CSSValue convert(ComponentValue componentValue, StyleResolver styleResolver) {
        CSSValue value = super.convert(componentValue, styleResolver);
        // The cast assumes that each DimensionValue is also a CSSPrimitiveValue; masking with
        // 0xffff compares only the low 16 bits of the type code, so higher bits set alongside 1
        // still pass.
        if (TypeConverter.is(value, DimensionValue.class) && (((CSSPrimitiveValue) value).getPrimitiveType() & 0xffff) != 1) {
            // Unlike the negative checks in RxProperty and RyProperty, this error reports the
            // token's type rather than the value's text.
            throw CssErrors.unsupportedLexicalUnit(componentValue.getType());
        }

        // Keywords and values that are not DimensionValue instances are returned unchanged.
        return value;
    }
}
