/*
 * Defines the non-inherited drop-initial-after-align property as an element keyword property. It
 * accepts the twelve keywords in keywordValues and starts from baseline.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;

public class DropInitialAfterAlignProperty extends com.belvovio.signature.internal.c.a.pd.internal.propertybase.ElementKeywordProperty
{
    @Override
    public String getCssName()
    {
        return "drop-initial-after-align";
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType getValueType()
    {
        return com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType.DROP_INITIAL_AFTER_ALIGN;
    }

    @Override
    public boolean isInherited()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // baseline is registered first in the static block below, so the initial value is itself
        // an accepted keyword.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.BASELINE;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    /**
     * A shared map that is created here and filled once by the static block below. The block must
     * stay after this declaration since it reads the field.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue> keywordValues = new com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue>(
            CSSValue.class);

    static
    {
        // Both edge families, before and after, are listed here, together with use-script and
        // hanging. That makes twelve entries, against seven and six for the two adjust properties.
        keywordValues.add("baseline", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.BASELINE);
        keywordValues.add("use-script", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.USE_SCRIPT);
        keywordValues.add("before-edge", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.BEFORE_EDGE);
        keywordValues.add("text-before-edge", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TEXT_BEFORE_EDGE);
        keywordValues.add("after-edge", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.AFTER_EDGE);
        keywordValues.add("text-after-edge", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TEXT_AFTER_EDGE);
        keywordValues.add("central", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.CENTRAL);
        keywordValues.add("middle", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.MIDDLE);
        keywordValues.add("ideographic", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.IDEOGRAPHIC);
        keywordValues.add("alphabetic", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.ALPHABETIC);
        keywordValues.add("hanging", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.HANGING);
        keywordValues.add("mathematical", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.MATHEMATICAL);
    }
}
