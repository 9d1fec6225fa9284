/*
 * Describes marker-offset as a single-valued length property whose initial value is the auto
 * keyword rather than a length. auto is also the one keyword in its static table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.propertybase.LengthProperty;

public class MarkerOffset extends LengthProperty {
    @Override
    public String getCssName() {
        return "marker-offset";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MARKER_OFFSET;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        // Unlike the margin properties in this package, which start at zero length, this property
        // starts at a keyword.
        return CssKeywords.AUTO;
    }

    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.put("auto", CssKeywords.AUTO);
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
