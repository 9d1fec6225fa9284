/*
 * Defines the non-inherited drop-initial-after-adjust property as a parsed keyword property. It
 * accepts the seven keywords in keywordValues and starts from text-after-edge.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;

public class DropInitialAfterAdjustProperty extends com.belvovio.signature.internal.c.a.pd.internal.propertybase.ParsedKeywordProperty
{
    @Override
    public String getCssName()
    {
        return "drop-initial-after-adjust";
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType getValueType()
    {
        return com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType.DROP_INITIAL_AFTER_ADJUST;
    }

    @Override
    public boolean isInherited()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // text-after-edge is also registered in the static block below, so the default is one of
        // the accepted keywords.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TEXT_AFTER_EDGE;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    /**
     * A shared map, filled by the static block that follows. The block has to stay below this
     * declaration because it reads the field.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue> keywordValues = new com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue>(
            CSSValue.class);

    static
    {
        // This set has after-edge, text-after-edge, ideographic and alphabetic where the
        // before-adjust property has before-edge, text-before-edge and hanging. central, middle
        // and mathematical are common to both.
        keywordValues.add("central", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.CENTRAL);
        keywordValues.add("middle", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.MIDDLE);
        keywordValues.add("after-edge", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.AFTER_EDGE);
        keywordValues.add("text-after-edge", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TEXT_AFTER_EDGE);
        keywordValues.add("ideographic", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.IDEOGRAPHIC);
        keywordValues.add("alphabetic", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.ALPHABETIC);
        keywordValues.add("mathematical", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.MATHEMATICAL);
    }
}
