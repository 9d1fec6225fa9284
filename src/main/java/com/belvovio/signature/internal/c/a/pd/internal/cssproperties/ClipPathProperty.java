/*
 * Defines the clip-path property on the KeywordOrIdentConverter base, unlike the IdentConverter
 * siblings above. Its static table holds a single keyword, none, in one map shared by all
 * instances. The property is not inherited and starts as NONE.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.KeywordOrIdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.CSSIdentifiers;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * Implements support for the CSS clip-path Property
 */
public class ClipPathProperty extends KeywordOrIdentConverter {

    /**
     * Map of possible keywords to CSSValues
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        // none is the only key, and it maps to the same NONE constant that getInitialValue
        // returns.
        ClipPathProperty.keywordValues.put("none", CSSIdentifiers.Keywords.NONE);
    }

    public ClipPathProperty() {
    }

    @Override
    public String getCssName() {
        return "clip-path";
    }

    @Override
    public PropertyId getPropertyId() {
        return PropertyId.CLIP_PATH;
    }

    /**
     * Returns false, so an element without its own clip-path gets NONE rather than its parent's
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
        return ClipPathProperty.keywordValues;
    }

}
