/*
 * Declares text-transform as a keyword property whose five identifiers (capitalize, uppercase,
 * lowercase, none, full-width) live in a static table handed out through getKeywords. The class
 * defines no convert of its own, so declared values go through the inherited IdentConverter
 * conversion. The initial value is NONE.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TextTransformProperty extends IdentConverter
{
    /**
     * Filled once when the class loads and shared across all instances. To accept another keyword,
     * add an entry in the static block below.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);
    static
    {
        keywordValues.add("capitalize", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.CAPITALIZE);
        keywordValues.add("uppercase", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.UPPERCASE);
        keywordValues.add("lowercase", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.LOWERCASE);
        keywordValues.add("none", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.NONE);
        keywordValues.add("full-width", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.FULL_WIDTH);
    }

    @Override
    public String getCssName()
    {
        return "text-transform";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.TEXT_TRANSFORM;
    }

    @Override
    public boolean isList()
    {
        return true;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // Reuses the NONE object registered under "none", so the default and an explicit "none"
        // are the same object.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }
}
