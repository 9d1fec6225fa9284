/*
 * Defines the break-after property for the style code: its CSS name, its PropertyId, a flag saying
 * it is not inherited, an initial value of AUTO, and a table of thirteen accepted keywords. The
 * IdentConverter base receives these values through the overrides below. The keyword table is
 * static, so all instances share one map. It is filled once when the class is initialized, and
 * getKeywords returns that same map object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.CSSIdentifiers;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * Implements support for CSS break-after Property
 */
public class BreakAfterProperty extends IdentConverter {
    /**
     * Map of possible keywords to CSSValues
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        // Each key is the lowercase CSS spelling and maps to a shared keyword constant in
        // CSSIdentifiers. Only the keywords put here are listed in the table.
        BreakAfterProperty.keywordValues.put("auto", CSSIdentifiers.Keywords.AUTO);
        BreakAfterProperty.keywordValues.put("avoid", CSSIdentifiers.Keywords.AVOID);
        BreakAfterProperty.keywordValues.put("always", CSSIdentifiers.Keywords.ALWAYS);
        BreakAfterProperty.keywordValues.put("page", CSSIdentifiers.Keywords.PAGE);
        BreakAfterProperty.keywordValues.put("left", CSSIdentifiers.Keywords.LEFT);
        BreakAfterProperty.keywordValues.put("right", CSSIdentifiers.Keywords.RIGHT);
        BreakAfterProperty.keywordValues.put("recto", CSSIdentifiers.Keywords.RECTO);
        BreakAfterProperty.keywordValues.put("verso", CSSIdentifiers.Keywords.VERSO);
        BreakAfterProperty.keywordValues.put("column", CSSIdentifiers.Keywords.COLUMN);
        BreakAfterProperty.keywordValues.put("region", CSSIdentifiers.Keywords.REGION);
        // The hyphenated avoid-page, avoid-column and avoid-region are separate entries with their
        // own constants, distinct from plain avoid.
        BreakAfterProperty.keywordValues.put("avoid-page", CSSIdentifiers.Keywords.AVOID_PAGE);
        BreakAfterProperty.keywordValues.put("avoid-column", CSSIdentifiers.Keywords.AVOID_COLUMN);
        BreakAfterProperty.keywordValues.put("avoid-region", CSSIdentifiers.Keywords.AVOID_REGION);
    }

    public BreakAfterProperty() {
    }

    @Override
    public String getCssName() {
        return "break-after";
    }

    @Override
    public PropertyId getPropertyId() {
        return PropertyId.BREAK_AFTER;
    }

    /**
     * Returns false, so an element with no break-after of its own gets the initial value rather
     * than its parent's value.
     */
    @Override
    public boolean isInherited() {
        return false;
    }

    /**
     * AUTO is also one of the table's keys, so the initial value is a value the table itself can
     * yield.
     */
    @Override
    public CSSValue getInitialValue() {
        return CSSIdentifiers.Keywords.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return BreakAfterProperty.keywordValues;
    }
}
