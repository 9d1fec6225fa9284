/*
 * Defines the non-inherited drop-initial-before-adjust property as a parsed keyword property. It
 * accepts the six keywords in keywordValues and starts from text-before-edge.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;

public class DropInitialBeforeAdjustProperty extends com.belvovio.signature.internal.c.a.pd.internal.propertybase.ParsedKeywordProperty
{
    @Override
    public String getCssName()
    {
        return "drop-initial-before-adjust";
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType getValueType()
    {
        return com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType.DROP_INITIAL_BEFORE_ADJUST;
    }

    @Override
    public boolean isInherited()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // text-before-edge is among the keywords registered below, so the default is an accepted
        // value.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TEXT_BEFORE_EDGE;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    /**
     * A shared map, filled by the static block that follows. That block must stay below this
     * declaration because it reads the field.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue> keywordValues = new com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue>(
            CSSValue.class);

    static
    {
        // Only the before side appears here, with before-edge and text-before-edge, plus hanging.
        // The after-edge keywords belong to the after-adjust property.
        keywordValues.add("before-edge", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.BEFORE_EDGE);
        keywordValues.add("text-before-edge", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TEXT_BEFORE_EDGE);
        keywordValues.add("central", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.CENTRAL);
        keywordValues.add("middle", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.MIDDLE);
        keywordValues.add("hanging", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.HANGING);
        keywordValues.add("mathematical", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.MATHEMATICAL);
    }
}
