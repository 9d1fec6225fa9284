/*
 * Describes the inherited letter-spacing property, which accepts normal or a unit value. Parsing
 * keeps normal as a keyword, and resolveOrDefault turns it into zero when the value is resolved,
 * so later code sees a number in place of the keyword.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;

public class LetterSpacingProperty extends IdentOrUnitConverter
{
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    public LetterSpacingProperty()
    {
    }

    @Override
    public String getCssName()
    {
        return "letter-spacing";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.LETTER_SPACING;
    }

    @Override
    public boolean isInherited()
    {
        return true;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return KnownValues.NORMAL;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    /**
     * At resolution, normal (which is also the initial value) becomes the shared zero value. Any
     * other value, such as 2px, is resolved by the base converter.
     */
    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver styleResolver, String tagName,
            ComputedStyle style, CSSValue value, int index)
    {
        if (CSSValue.op_Equality(value, KnownValues.NORMAL))
        {
            return KnownValues.ZERO;
        }
        else
        {
            return super.resolveOrDefault(element, styleResolver, tagName, style, value, index);
        }
    }

    static
    {
        // The sole keyword; it is the same constant that getInitialValue returns.
        keywordValues.add("normal", KnownValues.NORMAL);
    }
}
