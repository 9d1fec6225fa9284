/*
 * Describes marker-mid as a URL-valued property flagged as a list, whose initial value and only
 * keyword is none. The keyword table is a static map filled once and shared by every instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.propertybase.UrlProperty;

public class MarkerMid extends UrlProperty {
    @Override
    public String getCssName() {
        return "marker-mid";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MARKER_MID;
    }

    @Override
    public boolean isList() {
        // Returning true sets it apart from Mask, which uses the same UrlProperty base but reports
        // false.
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.NONE;
    }

    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.put("none", CssKeywords.NONE);
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
