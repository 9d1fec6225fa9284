/*
 * Maps the nine font-stretch keywords, ultra-condensed through ultra-expanded, to shared constant
 * values and leaves parsing to the base identifier converter. The keyword normal is both a table
 * entry and the initial value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.predefined.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class FontStretch extends IdentConverter {
    /**
     * Filled once in the static block and returned by getKeywords, so the base converter receives
     * these nine entries.
     */
    private static ValueMap<CSSValue> values = new ValueMap<>(CSSValue.class);

    @Override
    public String getCssName() {
        return "font-stretch";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FONT_STRETCH;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return KnownValues.NORMAL;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return values;
    }

    static {
        values.add("ultra-condensed", KnownValues.ULTRA_CONDENSED);
        values.add("extra-condensed", KnownValues.EXTRA_CONDENSED);
        values.add("condensed", KnownValues.CONDENSED);
        values.add("semi-condensed", KnownValues.SEMI_CONDENSED);
        values.add("normal", KnownValues.NORMAL);
        values.add("semi-expanded", KnownValues.SEMI_EXPANDED);
        values.add("expanded", KnownValues.EXPANDED);
        values.add("extra-expanded", KnownValues.EXTRA_EXPANDED);
        values.add("ultra-expanded", KnownValues.ULTRA_EXPANDED);
    }
}
