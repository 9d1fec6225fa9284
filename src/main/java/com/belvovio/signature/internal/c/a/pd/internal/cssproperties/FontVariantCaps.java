/*
 * Declares font-variant-caps as a keyword-only property: the static table maps its seven
 * identifiers, from normal to titling-caps, onto shared constant values, and the base identifier
 * converter parses against that table. The keyword normal doubles as the initial value, and the
 * property reports itself as a list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.predefined.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class FontVariantCaps extends IdentConverter {
    /**
     * Populated once by the static block below and handed to the base converter through
     * getKeywords.
     */
    private static ValueMap<CSSValue> values = new ValueMap<>(CSSValue.class);

    @Override
    public String getCssName() {
        return "font-variant-caps";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FONT_VARIANT_CAPS;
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
        values.add("normal", KnownValues.NORMAL);
        values.add("small-caps", KnownValues.SMALL_CAPS);
        values.add("all-small-caps", KnownValues.ALL_SMALL_CAPS);
        values.add("petite-caps", KnownValues.PETITE_CAPS);
        values.add("all-petite-caps", KnownValues.ALL_PETITE_CAPS);
        values.add("unicase", KnownValues.UNICASE);
        values.add("titling-caps", KnownValues.TITLING_CAPS);
    }
}
