/*
 * Declares the non-inherited right property, converted through the identifier-or-unit base, with
 * auto as the only keyword and as the initial value. The static keyword map is shared by every
 * instance and filled when the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValues.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class RightProperty extends IdentOrUnitConverter {
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    @Override
    public String getCssName() {
        return "right";
    }

    @Override
    public PropertyId getType() {
        return PropertyId.RIGHT;
    }

    @Override
    public boolean isInherited() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return Keywords.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    static {
        // auto is the sole entry, so any other identifier finds no match in this table.
        keywords.put("auto", Keywords.AUTO);
    }
}
