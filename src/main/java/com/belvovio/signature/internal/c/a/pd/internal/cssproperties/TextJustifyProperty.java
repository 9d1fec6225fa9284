/*
 * Declares text-justify as a plain keyword property. Its four accepted identifiers (auto, none,
 * inter-word, distribute) are held in a static table that the inherited IdentConverter conversion
 * reaches through getKeywords. The initial value is AUTO.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TextJustifyProperty extends IdentConverter
{
    /**
     * Static and filled once at class load, so every instance returns this same map.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);
    static
    {
        keywordValues.add("auto", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.AUTO);
        keywordValues.add("none", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.NONE);
        keywordValues.add("inter-word", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.INTER_WORD);
        keywordValues.add("distribute", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.DISTRIBUTE);
    }

    @Override
    public String getCssName()
    {
        return "text-justify";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.TEXT_JUSTIFY;
    }

    @Override
    public boolean isList()
    {
        return true;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // The initial value is the shared AUTO keyword, the same object registered under "auto"
        // above.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }
}
