package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;

/**
 * Identifier-only property whose value is limited to the two ruby keywords. It is not inherited.
 */
public class LineStackingRubyProperty extends IdentConverter
{
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    public LineStackingRubyProperty()
    {
    }

    @Override
    public String getCssName()
    {
        return "line-stacking-ruby";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.LINE_STACKING_RUBY;
    }

    @Override
    public boolean isInherited()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // The initial value is also a listed keyword, so it round-trips through parsing.
        return KnownValues.EXCLUDE_RUBY;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    /**
     * Only these two identifiers are registered for this property.
     */
    static
    {
        keywordValues.add("exclude-ruby", KnownValues.EXCLUDE_RUBY);
        keywordValues.add("include-ruby", KnownValues.INCLUDE_RUBY);
    }
}
