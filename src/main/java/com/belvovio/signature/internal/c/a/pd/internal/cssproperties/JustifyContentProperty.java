/*
 * Describes justify-content as a non-inherited, identifier-only property whose initial value is
 * flex-start. Its keywords live in one static final map, which the static block fills and
 * getKeywords hands to the base identifier converter for lookup.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;

public class JustifyContentProperty extends IdentConverter
{
    /**
     * The reference is final, but the map's entries are still added later, in the static block.
     */
    private static final ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    public JustifyContentProperty()
    {
    }

    @Override
    public String getCssName()
    {
        return "justify-content";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.JUSTIFY_CONTENT;
    }

    @Override
    public boolean isInherited()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return KnownValues.FLEX_START;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    static
    {
        // There are five keywords in total. Any other identifier is left to the base converter's
        // handling of keywords it does not know.
        keywordValues.add("flex-start", KnownValues.FLEX_START);
        keywordValues.add("flex-end", KnownValues.FLEX_END);
        keywordValues.add("center", KnownValues.CENTER);
        keywordValues.add("space-between", KnownValues.SPACE_BETWEEN);
        keywordValues.add("space-around", KnownValues.SPACE_AROUND);
    }
}
