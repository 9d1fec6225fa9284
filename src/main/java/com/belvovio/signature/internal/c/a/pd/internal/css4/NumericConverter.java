/*
 * Converts a single CSS number (value type 1, primitive type 1) into an integer LengthValue that
 * is at least 1. Any other value converts to null, and specified values are wrapped by
 * UnitValue.from.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css4;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.properties.PropertyDescriptor2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.LengthValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.UnitValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;

public class NumericConverter extends PropertyDescriptor2 {
    public NumericConverter(int i) {
        super(i);
    }

    @Override
    protected Value convert(CSSValue value, PropertyResolver propertyResolver) {
        if (value.getCSSValueType() == 1) {
            CSSPrimitiveValue primitive = (CSSPrimitiveValue) value;
            if (primitive.getPrimitiveType() == 1) {
                // The float is read in unit 1 and then cast through castToInt before the lower
                // bound is applied.
                int number = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.castToInt(primitive.getFloatValue(1), 13);
                // Numbers that convert to 0 or less are clamped to 1: both 0 and -3 give 1, while
                // 5 stays 5.
                return number <= 0 ? LengthValue.ofInt(1) : LengthValue.ofInt(number);
            }
            return null;
        }
        return null;
    }

    @Override
    protected Value convertSpecified(Value value, PropertyResolver propertyResolver) {
        return UnitValue.from(value);
    }
}
