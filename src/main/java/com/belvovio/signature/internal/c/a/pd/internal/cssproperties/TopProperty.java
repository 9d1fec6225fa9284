/*
 * Describes the top property to IdentOrUnitConverter: the inherited conversion accepts a unit
 * value or a keyword from the table below, and the initial value is auto.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CSSConstants;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TopProperty extends IdentOrUnitConverter {
    /**
     * Holds auto as its only entry, so it is the sole identifier mapped here; filled once in the
     * static block and shared by all instances.
     */
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);
    static {
        keywords.put("auto", CSSConstants.AUTO);
    }

    @Override public String getCssName() {
        return "top";
    }

    @Override public PropertyId getValueType() {
        return PropertyId.TOP;
    }

    @Override public boolean isList() {
        return false;
    }

    @Override public CSSValue getInitialValue() {
        return CSSConstants.AUTO;
    }

    @Override public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
