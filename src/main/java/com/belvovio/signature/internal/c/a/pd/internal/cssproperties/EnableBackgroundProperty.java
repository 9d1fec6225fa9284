/*
 * Defines the "enable-background" property as a keyword-only converter that accepts accumulate and
 * new, with accumulate as the initial value. The two names live in a static table built when the
 * class loads, and getKeywords returns that table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class EnableBackgroundProperty extends IdentConverter
{
    @Override
    public String getCssName()
    {
        return "enable-background";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.ENABLE_BACKGROUND;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.ACCUMULATE;
    }

    /**
     * Assigned once in the static block and shared by all instances through getKeywords.
     */
    private static ValueMap<CSSValue> keywordValues;

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    /**
     * Two lowercase entries; the initial value ACCUMULATE is one of them, so it can also be
     * written explicitly.
     */
    static
    {
        keywordValues = new ValueMap<CSSValue>(CSSValue.class);
        keywordValues.put("accumulate", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.ACCUMULATE);
        keywordValues.put("new", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.NEW);
    }
}
