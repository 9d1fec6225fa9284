package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.CSSIdentifiers;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * Implements support for the CSS Bottom Property
 */
public class BottomProperty extends IdentOrUnitConverter {
    /**
     * Map of possible keywords to CSSValues
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        // "auto" is the only keyword. Lengths and other units are left to the IdentOrUnitConverter
        // base class.
        BottomProperty.keywordValues.put("auto", CSSIdentifiers.Keywords.AUTO);
    }

    public BottomProperty() {
    }

    /**
     * Returns the CSS name of this property
     *
     * @return The CSS name of this property
     */
    @Override
    public String getCssName() {
        return "bottom";
    }

    /**
     * Returns the internal identifier of this property
     *
     * @return The internal identifier of this property
     */
    @Override
    public PropertyId getPropertyId() {
        return PropertyId.BOTTOM;
    }

    /**
     * Returns if the property is inherited by default
     *
     * @return The inheritance flag
     */
    @Override
    public boolean isInherited() {
        return false;
    }

    /**
     * Returns the initial value of this property or null
     *
     * @return The initial value
     */
    @Override
    public CSSValue getInitialValue() {
        // The initial value is the same "auto" keyword registered above, so an unset bottom and an
        // explicit "auto" produce the same value.
        return CSSIdentifiers.Keywords.AUTO;
    }

    /**
     * Returns the supported keywords of this property
     *
     * @return The supported keywords
     */
    @Override
    public ValueMap<CSSValue> getKeywords() {
        return BottomProperty.keywordValues;
    }
}
