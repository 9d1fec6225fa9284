/*
 * Defines cue-after on the keyword-or-identifier converter, with none as its sole keyword and as
 * its initial value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.KeywordOrIdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class CueAfterProperty extends KeywordOrIdentConverter
{
    /**
     * Holds only none; built once at class load and returned unchanged by getKeywords.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static
    {
        keywordValues.add("none", CssValues.NONE);
    }

    @Override
    public String getCssName()
    {
        return "cue-after";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.CUE_AFTER;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // Same constant as the table's none entry, so an unset value and an explicit none are the
        // same object.
        return CssValues.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }
}
