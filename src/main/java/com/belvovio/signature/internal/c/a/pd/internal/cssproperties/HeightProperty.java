/*
 * Handles the height property: the only keyword is auto, which is also the initial value, and the
 * property is not list-valued. convert lets the inherited identifier-or-unit conversion parse the
 * token, then rejects a negative length or number while passing auto and other results through
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValues;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;

public class HeightProperty extends IdentOrUnitConverter {
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        // auto is the only keyword; lengths and numbers are parsed by the inherited conversion.
        keywordValues.put("auto", CSSValues.Keyword.AUTO);
    }

    @Override
    public String getCssName() {
        return "height";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.HEIGHT;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CSSValues.Keyword.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }

    @Override
    public CSSValue convert(ComponentValue source, StyleResolver styleResolver) {
        // The inherited conversion does the parsing, so this method only adds the sign check.
        CSSValue result = super.convert(source, styleResolver);
        AbstractPrimitiveValue primitiveResult = TypeConverter.cast(result, AbstractPrimitiveValue.class);
        if (primitiveResult != null) {
            // Only the two dimension value kinds are checked, and each is read in its own
            // primitive type, so the test looks at the sign alone: -5px throws with its CSS text,
            // while 0 and 5px pass.
            if (((TypeConverter.isInstance(primitiveResult, IntDimensionValue.class)) || (TypeConverter.isInstance(primitiveResult, DimensionValue.class)))) {
                if (primitiveResult.getFloatValue(primitiveResult.getPrimitiveType()) < 0) {
                    throw CssErrors.invalidPropertyValue(primitiveResult.getCSSText());
                }
            }
        }

        return result;
    }
}
