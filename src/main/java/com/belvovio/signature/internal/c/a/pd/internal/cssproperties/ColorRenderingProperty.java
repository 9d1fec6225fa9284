/*
 * Defines "color-rendering" as a keyword-only property: its four accepted names are looked up in
 * one shared static map, and its starting value is AUTO.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.properties.KeywordProperty;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ColorRenderingProperty extends KeywordProperty {
    /**
     * Static, so one map serves every instance; it is filled once when the class is initialised,
     * and getKeywords hands back that same object.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords;

    static {
        keywords = new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);
        keywords.add("auto", CssValues.AUTO);
        keywords.add("optimizeSpeed", CssValues.OPTIMIZE_SPEED);
        keywords.add("crispEdges", CssValues.CRISP_EDGES);
        keywords.add("geometricPrecision", CssValues.GEOMETRIC_PRECISION);
    }

    @Override
    public String getCssName() {
        return "color-rendering";
    }

    @Override
    public PropertyId getValueType() {
        return com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId.COLOR_RENDERING;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        // AUTO is also registered in the map above, so the starting value is one of the accepted
        // keywords.
        return CssValues.AUTO;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
