package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.CSSIdentifiers;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * Implements support for the CSS Caption-Side Property
 */
public class CaptionSideProperty extends IdentConverter {
    /**
     * Map of possible keywords to CSSValues
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        // top and bottom are the only accepted keywords. Keys are lower-case, so lookups must
        // lower-case the identifier.
        CaptionSideProperty.keywordValues.put("top", CSSIdentifiers.Keywords.TOP);
        CaptionSideProperty.keywordValues.put("bottom", CSSIdentifiers.Keywords.BOTTOM);
    }

    public CaptionSideProperty() {
    }

    /**
     * Returns the CSS name of this property
     *
     * @return The CSS name of this property
     */
    @Override
    public String getCssName() {
        return "caption-side";
    }

    /**
     * Returns the internal identifier of this property
     *
     * @return The internal identifier of this property
     */
    @Override
    public PropertyId getPropertyId() {
        return PropertyId.CAPTION_SIDE;
    }

    /**
     * Returns if the property is inherited by default
     *
     * @return The inheritance flag
     */
    @Override
    public boolean isInherited() {
        // Returns true, so an element without its own caption-side takes its parent's value rather
        // than the initial value.
        return true;
    }

    /**
     * Returns the initial value of this property or null
     *
     * @return The initial value
     */
    @Override
    public CSSValue getInitialValue() {
        // The initial value is top, which must stay one of the two registered keywords.
        return CSSIdentifiers.Keywords.TOP;
    }

    /**
     * Returns the supported keywords of this property
     *
     * @return The supported keywords
     */
    @Override
    public ValueMap<CSSValue> getKeywords() {
        return CaptionSideProperty.keywordValues;
    }
}
