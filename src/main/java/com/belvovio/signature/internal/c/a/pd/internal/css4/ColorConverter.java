/*
 * Converts a single primitive CSS value into a packed ARGB integer wrapped in a ComponentValue,
 * and returns null for every other kind of value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css4;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.properties.PropertyDescriptor2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;

public class ColorConverter extends PropertyDescriptor2 {
    public ColorConverter(int i) {
        super(i);
    }

    @Override
    protected Value convert(CSSValue value, PropertyResolver propertyResolver) {
        if (value.getCSSValueType() == 1) {
            CSSPrimitiveValue primitive = (CSSPrimitiveValue) value;
            if (primitive.getPrimitiveType() == 27) {
                // Only CSS value type 1 with primitive type 27 is read; its RGB color passes
                // through its native form to a single ARGB int. Any other value type or primitive
                // type falls through to null.
                return ComponentValue.of(primitive.getRGBColorValue().toNative().toArgb());
            }
            return null;
        }
        return null;
    }
}
