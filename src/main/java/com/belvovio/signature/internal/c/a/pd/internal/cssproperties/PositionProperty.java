/*
 * Declares the non-inherited position property, whose value is one of four identifiers with static
 * as the initial value. Its keyword table is a static map shared by all instances and filled once
 * by the static initializer when the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValues.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class PositionProperty extends IdentConverter {
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    @Override
    public String getCssName() {
        return "position";
    }

    @Override
    public PropertyId getType() {
        return PropertyId.POSITION;
    }

    @Override
    public boolean isInherited() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return Keywords.STATIC;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    static {
        // Because STATIC is also registered here, a parsed "static" and the initial value refer to
        // the same keyword constant.
        keywords.put("static", Keywords.STATIC);
        keywords.put("relative", Keywords.RELATIVE);
        keywords.put("absolute", Keywords.ABSOLUTE);
        keywords.put("fixed", Keywords.FIXED);
    }
}
