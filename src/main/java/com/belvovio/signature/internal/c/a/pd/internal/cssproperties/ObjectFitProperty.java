/*
 * Defines the CSS object-fit property as a keyword-only value. It accepts fill, contain, cover,
 * none and scale-down, and its initial value is fill. Parsing and resolution come from the
 * identifier converter, which looks words up in this keyword table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ObjectFitProperty extends com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter
{

    /**
     * Static keyword table filled once at class load; it maps only the five identifiers listed
     * below.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords = new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue
            .class);

    static
    {
        keywords.put("fill", CSSKeywords.FILL);
        keywords.put("contain", CSSKeywords.CONTAIN);
        keywords.put("cover", CSSKeywords.COVER);
        keywords.put("none", CSSKeywords.NONE);
        keywords.put("scale-down", CSSKeywords.SCALE_DOWN);
    }

    @Override
    public String getCssName()
    {
        return "object-fit";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.OBJECT_FIT;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // The initial value is one of the table's own entries, so an unset property resolves to
        // the same keyword as a declared fill.
        return CSSKeywords.FILL;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords()
    {
        return keywords;
    }
}
