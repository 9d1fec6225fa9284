/*
 * Defines the break-before property with the same thirteen keywords, the same AUTO initial value
 * and the same non-inherited flag as the break-after class. Only the CSS name and the PropertyId
 * differ. The two classes keep separate static maps, so a keyword added to one is not seen by the
 * other. Each map is filled once at class initialization and shared by every instance through
 * getKeywords.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.CSSIdentifiers;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * Implements support for CSS break-before Property
 */
public class BreakBeforeProperty extends IdentConverter {
    /**
     * Map of possible keywords to CSSValues
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        // Keys are lowercase CSS spellings, and each maps to a keyword constant in CSSIdentifiers.
        // This entry, auto, also serves as the initial value below.
        BreakBeforeProperty.keywordValues.put("auto", CSSIdentifiers.Keywords.AUTO);
        BreakBeforeProperty.keywordValues.put("avoid", CSSIdentifiers.Keywords.AVOID);
        BreakBeforeProperty.keywordValues.put("always", CSSIdentifiers.Keywords.ALWAYS);
        BreakBeforeProperty.keywordValues.put("page", CSSIdentifiers.Keywords.PAGE);
        BreakBeforeProperty.keywordValues.put("left", CSSIdentifiers.Keywords.LEFT);
        BreakBeforeProperty.keywordValues.put("right", CSSIdentifiers.Keywords.RIGHT);
        BreakBeforeProperty.keywordValues.put("recto", CSSIdentifiers.Keywords.RECTO);
        BreakBeforeProperty.keywordValues.put("verso", CSSIdentifiers.Keywords.VERSO);
        BreakBeforeProperty.keywordValues.put("column", CSSIdentifiers.Keywords.COLUMN);
        BreakBeforeProperty.keywordValues.put("region", CSSIdentifiers.Keywords.REGION);
        BreakBeforeProperty.keywordValues.put("avoid-page", CSSIdentifiers.Keywords.AVOID_PAGE);
        BreakBeforeProperty.keywordValues.put("avoid-column", CSSIdentifiers.Keywords.AVOID_COLUMN);
        BreakBeforeProperty.keywordValues.put("avoid-region", CSSIdentifiers.Keywords.AVOID_REGION);
    }

    public BreakBeforeProperty() {
    }

    /**
     * The CSS name and the PropertyId give the same property two keys, its text name and its enum
     * identifier. BREAK_BEFORE is what separates this class from its break-after twin.
     */
    @Override
    public String getCssName() {
        return "break-before";
    }

    @Override
    public PropertyId getPropertyId() {
        return PropertyId.BREAK_BEFORE;
    }

    /**
     * Returns false, so an element without its own break-before falls back to AUTO, not to its
     * parent's value.
     */
    @Override
    public boolean isInherited() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CSSIdentifiers.Keywords.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return BreakBeforeProperty.keywordValues;
    }
}
