/*
 * Declares unicode-bidi as a keyword property whose three identifiers, normal, embed and
 * bidi-override, are held in a static table reached through getKeywords. Conversion is inherited
 * from IdentConverter, isList reports false, and the initial value is the NORMAL keyword.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class UnicodeBidiProperty extends IdentConverter
{
    /**
     * Filled once at class load by the static block and shared by every instance.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);
    static
    {
        keywordValues.add("normal", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.NORMAL);
        keywordValues.add("embed", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.EMBED);
        keywordValues.add("bidi-override", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.BIDI_OVERRIDE);
    }

    @Override
    public String getCssName()
    {
        return "unicode-bidi";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.UNICODE_BIDI;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // The same NORMAL object as the one registered under "normal", so an unset value and an
        // explicit "normal" match.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.NORMAL;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }
}
