/*
 * Defines stress as a single non-list value starting from DEFAULT_STRESS. Parsing is delegated to
 * the unit converter. A resulting value of value type 1 is kept only when its primitive type is 1
 * in the low 16 bits; otherwise the declaration is rejected using its CSS text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;

public class StressProperty extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "stress";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.STRESS;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.DEFAULT_STRESS;
    }

    @Override
    public CSSValue convert(ComponentValue componentValue, StyleResolver styleResolver) {
        CSSValue value = super.convert(componentValue, styleResolver);
        // Only values of value type 1 are cast and checked; other value types from the superclass
        // are returned as they are.
        if (value.getCSSValueType() == 1) {
            AbstractPrimitiveValue primitiveValue = (AbstractPrimitiveValue) value;
            // The mask keeps the low 16 bits, so a primitive type of 65537 passes as 1 while a
            // type of 2 fails.
            if ((primitiveValue.getPrimitiveType() & 65535) != 1) {
                throw CssErrors.invalidPropertyValue(primitiveValue.getCSSText());
            }
        }
        return value;
    }
}
