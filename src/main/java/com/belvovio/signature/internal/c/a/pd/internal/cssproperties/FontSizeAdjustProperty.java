/*
 * Defines the inherited font-size-adjust property on top of the identifier-or-unit converter, with
 * NONE as the initial value. Its keyword map sends "auto" to NONE. convert lets the base class
 * parse the value, then rejects some dimension results afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;

public class FontSizeAdjustProperty extends IdentOrUnitConverter {
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        // The key "auto" resolves to NONE, the same keyword as the initial value.
        keywordValues.put("auto", CssKeywords.NONE);
    }

    @Override
    public String getName() {
        return "font-size-adjust";
    }

    @Override
    public PropertyId getPropertyId() {
        return PropertyId.FONT_SIZE_ADJUST;
    }

    @Override
    public boolean isInherited() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver) {
        CSSValue retval = super.convert(value, resolver);
        // Only results whose value type is 1 are checked. The primitive type is masked to its low
        // 16 bits before each comparison, and type 23 passes unchecked.
        if (retval.getCSSValueType() == 1) {
            if ((((CSSPrimitiveValue) retval).getPrimitiveType() & 0xFFFF) != 23) {
                // The cast yields null for a result that is not a DimensionValue, and that result
                // passes. A DimensionValue whose masked primitive type is not 1 is rejected, with
                // its CSS text in the error.
                DimensionValue convertedValue = TypeConverter.cast(retval, DimensionValue.class);
                if (convertedValue != null
                        && (convertedValue.getPrimitiveType() & 0xFFFF) != 1)
                {
                    throw CssErrors.invalidPropertyValue(convertedValue.getCSSText());
                }
            }
        }
        return retval;
    }
}
