/*
 * Defines the elevation property as a keyword property that, unlike the other properties here, is
 * inherited. It accepts the five keywords in keywordValues and starts from level.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;

public class ElevationProperty extends com.belvovio.signature.internal.c.a.pd.internal.propertybase.KeywordProperty
{
    @Override
    public String getCssName()
    {
        return "elevation";
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType getValueType()
    {
        return com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType.ELEVATION;
    }

    @Override
    public boolean isInherited()
    {
        // Returning true means an element without its own elevation can take its parent's value,
        // where the non-inherited properties start from their initial value.
        return true;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // level is also registered below, so the initial value is one of the accepted keywords.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.LEVEL;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    /**
     * A shared map that is filled by the static block below. The block must stay after this
     * declaration because it reads the field.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue> keywordValues = new com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue>(
            CSSValue.class);

    static
    {
        keywordValues.add("below", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.BELOW);
        keywordValues.add("level", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.LEVEL);
        keywordValues.add("above", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.ABOVE);
        keywordValues.add("higher", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.HIGHER);
        keywordValues.add("lower", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.LOWER);
    }
}
