/*
 * Defines the clear property as a keyword-only property for the IdentConverter base. Its static
 * table holds four keywords, none, left, right and both, in one map shared by all instances. The
 * property is not inherited and starts as NONE.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.CSSIdentifiers;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * Implements support for the CSS Clear Property
 */
public class ClearProperty extends IdentConverter {
    /**
     * Map of possible keywords to CSSValues
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        // The none entry maps to the same NONE constant that getInitialValue returns.
        ClearProperty.keywordValues.put("none", CSSIdentifiers.Keywords.NONE);
        ClearProperty.keywordValues.put("left", CSSIdentifiers.Keywords.LEFT);
        ClearProperty.keywordValues.put("right", CSSIdentifiers.Keywords.RIGHT);
        ClearProperty.keywordValues.put("both", CSSIdentifiers.Keywords.BOTH);
    }

    public ClearProperty() {
    }

    @Override
    public String getCssName() {
        return "clear";
    }

    @Override
    public PropertyId getPropertyId() {
        return PropertyId.CLEAR;
    }

    /**
     * Returns false, so an element without its own clear falls back to NONE, not to its parent's
     * value.
     */
    @Override
    public boolean isInherited() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CSSIdentifiers.Keywords.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return ClearProperty.keywordValues;
    }
}
