package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * Keyword property for hanging-punctuation. isList returns true, so one declaration may carry
 * several of the keywords registered below.
 */
public class HangingPunctuation extends com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrInitialConverter {
    private static com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords =
            new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);

    static {
        // Each add ties the keyword text to its shared KnownValues constant. "none" is also the
        // initial value, so the default is always a registered keyword.
        keywords.add("none", KnownValues.NONE);
        keywords.add("first", KnownValues.FIRST);
        keywords.add("last", KnownValues.LAST);
        keywords.add("allow-end", KnownValues.ALLOW_END);
        keywords.add("force-end", KnownValues.FORCE_END);
    }

    /**
     * Gets the name of the css property represented by this object.
     */
    @Override
    public String getCssName() {
        return "hanging-punctuation";
    }

    /**
     * Gets the value type.
     */
    @Override
    public PropertyId getValueType() {
        return PropertyId.HANGING_PUNCTUATION;
    }

    /**
     * Gets a boolean value indicating whether the property is a list separated by comma or space.
     */
    @Override
    public boolean isList() {
        return true;
    }

    /**
     * Gets the initial value of the property.
     */
    @Override
    public CSSValue getInitialValue() {
        return KnownValues.NONE;
    }

    /**
     * Gets the keywords that this property accepts.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
