/*
 * Declares text-space-collapse with three keyword values, collapse, preserve and preserve-breaks,
 * kept in a static table exposed through getKeywords. Parsing is left to the inherited
 * IdentConverter conversion, and the initial value is COLLAPSE.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TextSpaceCollapseProperty extends IdentConverter
{
    /**
     * Filled once by the static block at class load and shared by every instance.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);
    static
    {
        keywordValues.add("collapse", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.COLLAPSE);
        keywordValues.add("preserve", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.PRESERVE);
        keywordValues.add("preserve-breaks", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.PRESERVE_BREAKS);
    }

    @Override
    public String getCssName()
    {
        return "text-space-collapse";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.TEXT_SPACE_COLLAPSE;
    }

    @Override
    public boolean isList()
    {
        return true;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // Returns the same COLLAPSE object stored under "collapse", so an unset property and an
        // explicit "collapse" give the same object.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.COLLAPSE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }
}
