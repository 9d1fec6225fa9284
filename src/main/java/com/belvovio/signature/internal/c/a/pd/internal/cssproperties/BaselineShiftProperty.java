/*
 * Defines baseline-shift as a non-inherited property that takes one of three keywords, or a unit
 * value through the ident-or-unit base, and starts at BASELINE.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class BaselineShiftProperty
        extends IdentOrUnitConverter {

    /**
     * List of valid keywords.
     */
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        // Only these three names are keywords; any other input is left to the base class's unit
        // handling.
        keywords.add("baseline", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.BASELINE);
        keywords.add("sub", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.SUB);
        keywords.add("super", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.SUPER);
    }

    @Override
    public String getCssName() {
        return "baseline-shift";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BASELINE_SHIFT;
    }

    @Override
    public boolean isInherited() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        // This is the same constant as the "baseline" entry, so the initial value and an explicit
        // "baseline" cannot be told apart.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.BASELINE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        // Returns the shared static table, not a copy.
        return keywords;
    }
}
