package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * Single-keyword converter for align-content. Only the six keywords registered in the static block
 * are in its map.
 */
public class AlignContent extends com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter {
    /**
     * Final, so the map reference is fixed once the static block has filled it.
     */
    private static final com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords =
            new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.add("flex-start", KnownValues.FLEX_START);
        keywords.add("flex-end", KnownValues.FLEX_END);
        keywords.add("center", KnownValues.CENTER);
        keywords.add("space-between", KnownValues.SPACE_BETWEEN);
        keywords.add("space-around", KnownValues.SPACE_AROUND);
        keywords.add("stretch", KnownValues.STRETCH);
    }

    /**
     * Gets the name of the css property represented by this object.
     */
    @Override
    public String getCssName() {
        return "align-content";
    }

    /**
     * Gets the value type.
     */
    @Override
    public PropertyId getValueType() {
        return PropertyId.ALIGN_CONTENT;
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
        // STRETCH is both the initial value and a registered keyword. Keep the two in step if
        // either the keyword list or the default is edited.
        return KnownValues.STRETCH;
    }

    /**
     * Gets the keywords that this property accepts.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
