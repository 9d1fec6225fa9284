/*
 * Parses the non-inherited richness property by running the base unit-value conversion and then
 * narrowing its result. When that result is a primitive value, only a plain number from 0 to 100
 * inclusive is kept; any other primitive type, or a number outside that range, raises an
 * invalid-value error. Results that are not primitives are returned unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValues.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class RichnessProperty extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "richness";
    }

    @Override
    public PropertyId getType() {
        return PropertyId.RICHNESS;
    }

    @Override
    public boolean isInherited() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return Keywords.PERCENT_100;
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver styleResolver) {
        CSSValue cssValue = super.convert(value, styleResolver);
        // The two checks below run only when castTo gives a non-null primitive; otherwise the base
        // result passes through as is.
        AbstractPrimitiveValue primitive = TypeConverter.castTo(cssValue, AbstractPrimitiveValue.class);
        if (primitive != null) {
            // only plain numbers (primitive type 1) are accepted
            if ((primitive.getPrimitiveType() & 0xffff) != 1) {
                throw CssErrors.invalidPropertyValue(primitive.getCSSText());
            }

            // Both bounds are inclusive: 0 and 100 pass, while -1 or 100.5 fail with the value's
            // CSS text in the error.
            float number = primitive.getFloatValue(1);
            if (number < 0 || number > 100) {
                throw CssErrors.invalidPropertyValue(primitive.getCSSText());
            }
        }
        return cssValue;
    }
}
