/*
 * Declares "speak-punctuation" as a keyword-only property with two accepted names and NONE as its
 * starting value; parsing and resolution are inherited from KeywordProperty.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.properties.KeywordProperty;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class SpeakPunctuationProperty extends KeywordProperty {
    /**
     * Static map built once when the class is initialised; every instance shares it through
     * getKeywords.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords;

    static {
        keywords = new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);
        keywords.add("code", CssValues.CODE);
        keywords.add("none", CssValues.NONE);
    }

    @Override
    public String getCssName() {
        return "speak-punctuation";
    }

    @Override
    public PropertyId getValueType() {
        return com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId.SPEAK_PUNCTUATION;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        // The starting value NONE is one of the two registered keywords, not CODE.
        return CssValues.NONE;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
