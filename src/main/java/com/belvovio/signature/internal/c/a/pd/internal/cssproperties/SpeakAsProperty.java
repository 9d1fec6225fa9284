/*
 * Declares "speak-as" as a keyword-or-value property with five registered keywords and NORMAL as
 * its starting value. No conversion or resolution is overridden, so parsing is left to the
 * inherited KeywordOrValueProperty behaviour.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.properties.KeywordOrValueProperty;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class SpeakAsProperty extends KeywordOrValueProperty {
    /**
     * Static, so one map built at class initialisation is shared by every instance and returned by
     * getKeywords.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords;

    static {
        keywords = new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);
        keywords.add("normal", CssValues.NORMAL);
        keywords.add("spell-out", CssValues.SPELL_OUT);
        keywords.add("digits", CssValues.DIGITS);
        keywords.add("literal-punctuation", CssValues.LITERAL_PUNCTUATION);
        keywords.add("no-punctuation", CssValues.NO_PUNCTUATION);
    }

    @Override
    public String getCssName() {
        return "speak-as";
    }

    @Override
    public PropertyId getValueType() {
        return com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId.SPEAK_AS;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        // NORMAL is also one of the registered keywords, so the starting value can be written
        // explicitly.
        return CssValues.NORMAL;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
