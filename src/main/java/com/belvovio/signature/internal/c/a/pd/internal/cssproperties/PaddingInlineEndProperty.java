/*
 * Defines the CSS padding-inline-end property, which accepts a length or the keyword auto and
 * starts at zero. Parsing and resolution are inherited from the identifier-or-unit converter
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class PaddingInlineEndProperty extends IdentOrUnitConverter
{

    /**
     * Static keyword table filled once at class load; auto is its only entry, and everything else
     * is parsed as a unit value.
     */
    private static final com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords = new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);

    static
    {
        keywords.put("auto", CSSKeywords.AUTO);
    }

    @Override
    public String getCssName()
    {
        return "padding-inline-end";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.PADDING_INLINE_END;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // An unset property resolves to zero padding rather than to auto.
        return CSSKeywords.ZERO;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords()
    {
        return keywords;
    }
}
