/*
 * Describes max-height as a single-valued length property that starts at none, accepts none as a
 * keyword and refuses negative lengths during conversion. convert first lets LengthProperty turn
 * the component value into a CSSValue, then inspects the result. Only a primitive value that is an
 * integer or floating dimension has its sign checked, so keywords such as none pass through
 * untouched.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.propertybase.LengthProperty;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;

public class MaxHeight extends LengthProperty {
    @Override
    public String getCssName() {
        return "max-height";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MAX_HEIGHT;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.NONE;
    }

    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.put("none", CssKeywords.NONE);
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    @Override
    public CSSValue convert(ComponentValue source, StyleResolver resolver) {
        // Any error raised by the base conversion propagates before the sign check runs.
        CSSValue value = super.convert(source, resolver);
        // When the cast gives null, the check below is skipped and the converted value is returned
        // as it is.
        AbstractPrimitiveValue av =
                com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(value, AbstractPrimitiveValue.class);
        // Negative dimensions are rejected.
        if (av != null
            && (TypeConverter.isInstance(av, IntDimensionValue.class) || TypeConverter.isInstance(av, DimensionValue.class))
            && av.getFloatValue(av.getPrimitiveType()) < 0) {
            // Example: -5px reads as -5 in its own unit, fails the check and is reported with its
            // CSS text, while 0px reads as 0 and is accepted.
            throw CssErrors.invalidPropertyValue(av.getCSSText());
        }
        // The value from the base conversion is returned, not the cast view of it.
        return value;
    }

}
