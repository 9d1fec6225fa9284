/*
 * Handles font-size as either a keyword from a fixed table or a unit value from the base
 * converter. The static table maps eight size keywords to DimensionValues from 9 to 48 with unit
 * type 5, and maps larger and smaller to shared relative values. The medium entry (16) doubles as
 * the initial value. Conversion turns initial into that medium value and rejects negative
 * dimensions, and resolution swaps some relative results for inherit when the property entry found
 * at the given priority is inherited.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.predefined.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class FontSize extends IdentOrUnitConverter {
    /**
     * Shared by every instance and filled once by the static block; getKeywords hands out this
     * same map.
     */
    private static ValueMap<CSSValue> values = new ValueMap<>(CSSValue.class);

    @Override
    public String getCssName() {
        return "font-size";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FONT_SIZE;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return values.get("medium");
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return values;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String property, ComputedStyle computedStyle, CSSValue fromValue, int minimumTargetPriority) {
        CSSValue computed = super.resolveOrDefault(element, resolver, property, computedStyle, fromValue, minimumTargetPriority);
        if (computedStyle != null) {
            // The minimumTargetPriority argument is the lookup key for the style property entry,
            // and only an entry marked inherited triggers the check below.
            StyleProperty parent = computedStyle.getProperty(minimumTargetPriority);
            if (parent != null && parent.isInherited()) {
                // This cast requires the resolved value to be a primitive value whenever the entry
                // is inherited.
                CSSPrimitiveValue primitive = (CSSPrimitiveValue) computed;
                // percentage, em or ex
                if (primitive.getPrimitiveType() == 2 || primitive.getPrimitiveType() == 3 || primitive.getPrimitiveType() == 4) {
                    // Example: a 150% value on an inherited entry yields inherit rather than the
                    // 150% value itself, while a value of any other primitive type passes through
                    // unchanged.
                    return KnownValues.INHERIT;
                }
            }
        }
        return computed;
    }

    @Override
    public CSSValue convert(ComponentValue componentValue, StyleResolver context) {
        CSSValue superValue = super.convert(componentValue, context);
        // The keyword initial is mapped here to the medium table value, so this converter does not
        // hand back the bare initial keyword.
        if (CSSValue.op_Equality(superValue, KnownValues.INITIAL)) {
            return getInitialValue();
        }
        AbstractPrimitiveValue value = TypeConverter.tryCast(superValue, AbstractPrimitiveValue.class);
        // Only DimensionValue and IntDimensionValue are checked: a value of -2 in either fails
        // with an invalid-property-value error carrying its CSS text, and zero passes because only
        // values below 0 are rejected.
        if (value != null && ((TypeConverter.isInstance(value, IntDimensionValue.class) || TypeConverter.isInstance(value, DimensionValue.class)) &&
                value.getFloatValue(value.getPrimitiveType()) < 0.0F)) {
            throw CssErrors.invalidPropertyValue(value.getCSSText());
        }
        return superValue;
    }

    static {
        values.add("xx-small", DimensionValue.of(9.0F, 5));
        values.add("x-small", DimensionValue.of(10.0F, 5));
        values.add("small", DimensionValue.of(13.0F, 5));
        values.add("medium", DimensionValue.of(16.0F, 5));
        values.add("large", DimensionValue.of(18.0F, 5));
        values.add("x-large", DimensionValue.of(24.0F, 5));
        values.add("xx-large", DimensionValue.of(32.0F, 5));
        values.add("xxx-large", DimensionValue.of(48.0F, 5));
        values.add("larger", KnownValues.LARGER);
        values.add("smaller", KnownValues.SMALLER);
    }
}
