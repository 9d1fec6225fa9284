/*
 * Defines the non-inherited dominant-baseline property as a keyword-only property whose values are
 * looked up in keywordValues. Its initial value, auto, is one of the twelve registered keywords.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;

public class DominantBaselineProperty extends com.belvovio.signature.internal.c.a.pd.internal.propertybase.ElementKeywordProperty
{
    @Override
    public String getCssName()
    {
        return "dominant-baseline";
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType getValueType()
    {
        return com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType.DOMINANT_BASELINE;
    }

    @Override
    public boolean isInherited()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // auto must stay among the keywords added below, so that the initial value is also a value
        // the map can produce.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.AUTO;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    /**
     * One map is shared by every instance. It is created here and filled by the static block
     * below. That block must stay after this declaration because it reads the field by its simple
     * name. Java runs the two in textual order, so the map is complete by the time class
     * initialization finishes.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue> keywordValues = new com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue>(
            CSSValue.class);

    static
    {
        // Each add pairs keyword text with its shared constant. Only keywords added here are found
        // through getKeywords, so a new dominant-baseline keyword needs an entry in this block.
        keywordValues.add("auto", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.AUTO);
        keywordValues.add("use-script", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.USE_SCRIPT);
        keywordValues.add("no-change", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.NO_CHANGE);
        keywordValues.add("reset-size", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.RESET_SIZE);
        keywordValues.add("alphabetic", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.ALPHABETIC);
        keywordValues.add("hanging", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.HANGING);
        keywordValues.add("ideographic", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.IDEOGRAPHIC);
        keywordValues.add("mathematical", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.MATHEMATICAL);
        keywordValues.add("central", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.CENTRAL);
        keywordValues.add("middle", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.MIDDLE);
        keywordValues.add("text-after-edge", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TEXT_AFTER_EDGE);
        keywordValues.add("text-before-edge", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TEXT_BEFORE_EDGE);
    }
}
