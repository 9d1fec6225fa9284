package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * Accepts exactly "fixed" or "scroll", as a single keyword, because isList is false.
 */
public class BackgroundAttachment extends com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter {
    private static com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords =
            new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.add("fixed", KnownValues.FIXED);
        keywords.add("scroll", KnownValues.SCROLL);
    }

    /**
     * Gets the name of the css property represented by this object.
     */
    @Override
    public String getCssName() {
        return "background-attachment";
    }

    /**
     * Gets the value type.
     */
    @Override
    public PropertyId getValueType() {
        return PropertyId.BACKGROUND_ATTACHMENT;
    }

    /**
     * Gets a boolean value indicating whether the property is a list separated by comma or space.
     */
    @Override
    public boolean isList() {
        return false;
    }

    /**
     * Gets the initial value of the property.
     */
    @Override
    public CSSValue getInitialValue() {
        // SCROLL is the initial value and also one of the two registered keywords.
        return KnownValues.SCROLL;
    }

    /**
     * Gets the keywords that this property accepts.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
