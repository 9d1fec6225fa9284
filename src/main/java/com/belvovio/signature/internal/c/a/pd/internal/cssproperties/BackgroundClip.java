package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * isList is true, so background-clip can hold a comma- or space-separated list, and each item must
 * be one of the three box keywords.
 */
public class BackgroundClip extends com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter {
    private static com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords =
            new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.add("border-box", KnownValues.BORDER_BOX);
        keywords.add("padding-box", KnownValues.PADDING_BOX);
        keywords.add("content-box", KnownValues.CONTENT_BOX);
    }

    /**
     * Gets the name of the css property represented by this object.
     */
    @Override
    public String getCssName() {
        return "background-clip";
    }

    /**
     * Gets the value type.
     */
    @Override
    public PropertyId getValueType() {
        return PropertyId.BACKGROUND_CLIP;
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
        // BORDER_BOX is the initial value. background-origin registers the same three keywords but
        // starts at PADDING_BOX, so the two defaults differ.
        return KnownValues.BORDER_BOX;
    }

    /**
     * Gets the keywords that this property accepts.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
