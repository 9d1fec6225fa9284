/*
 * Defines the align-items property as one keyword out of five, with stretch as the initial value,
 * and relies on the inherited identifier converter for the parsing. AlignSelf reads this
 * property's computed value when its own value is auto.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class AlignItems extends IdentConverter {
    /**
     * getKeywords returns this same static map object, so every instance shares one keyword set,
     * which is filled once by the static block below.
     */
    private static final ValueMap<CSSValue> keywords =
            new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.add("flex-start", KnownValues.FLEX_START);
        keywords.add("flex-end", KnownValues.FLEX_END);
        keywords.add("center", KnownValues.CENTER);
        keywords.add("baseline", KnownValues.BASELINE);
        keywords.add("stretch", KnownValues.STRETCH);
    }

    @Override
    public String getCssName() {
        return "align-items";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.ALIGN_ITEMS;
    }

    @Override
    public boolean isList() {
        // False because the property holds one keyword, not a comma or space separated series of
        // values.
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return KnownValues.STRETCH;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
