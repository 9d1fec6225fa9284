package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * The image used as a background for the object.
 */
public class BackgroundImage extends com.belvovio.signature.internal.c.a.pd.internal.cssconverters.ImageOrIdentConverter {
    /**
     * The map holds only "none". Any other value has to be accepted by the ImageOrIdentConverter
     * parent, not through this map.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords =
            new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.add("none", KnownValues.NONE);
    }

    /**
     * Gets the name of the css property represented by this object.
     */
    @Override
    public String getCssName() {
        return "background-image";
    }

    /**
     * Gets the value type.
     */
    @Override
    public PropertyId getValueType() {
        return PropertyId.BACKGROUND_IMAGE;
    }

    /**
     * Gets a boolean value indicating whether the property is a list separated by comma or space.
     */
    @Override
    public boolean isList() {
        // False, so this converter treats background-image as one value rather than as a comma- or
        // space-separated list.
        return false;
    }

    /**
     * Gets the initial value of the property.
     */
    @Override
    public CSSValue getInitialValue() {
        // The initial value is the same NONE constant that the "none" keyword maps to.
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
