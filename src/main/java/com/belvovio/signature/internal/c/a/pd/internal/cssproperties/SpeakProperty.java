/*
 * Declares "speak" as a keyword-only property accepting three names from a shared static map, with
 * NORMAL as its starting value; everything else is inherited from KeywordProperty.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.properties.KeywordProperty;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class SpeakProperty extends KeywordProperty {
    /**
     * Filled once in the static block and shared by all instances; getKeywords returns this same
     * map.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords;

    static {
        keywords = new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);
        keywords.add("normal", CssValues.NORMAL);
        keywords.add("none", CssValues.NONE);
        keywords.add("spell-out", CssValues.SPELL_OUT);
    }

    @Override
    public String getCssName() {
        return "speak";
    }

    @Override
    public PropertyId getValueType() {
        return com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId.SPEAK;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        // NORMAL is one of the three registered keywords, so the starting value is also an
        // accepted input.
        return CssValues.NORMAL;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
