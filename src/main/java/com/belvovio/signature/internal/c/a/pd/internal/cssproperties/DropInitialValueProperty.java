/*
 * Defines the non-inherited drop-initial-value property. Its only keyword is initial, which is
 * also its initial value. convert lets the superclass parse the expression and then narrows which
 * primitive values it keeps. Values whose CSS value type is not 1 pass through untouched.
 * Primitive values outside the two accepted types end in the error from createInvalidValueError.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;

public class DropInitialValueProperty extends com.belvovio.signature.internal.c.a.pd.internal.propertybase.ParsedKeywordProperty
{
    @Override
    public String getCssName()
    {
        return "drop-initial-value";
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType getValueType()
    {
        return com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType.DROP_INITIAL_VALUE;
    }

    @Override
    public boolean isInherited()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.INITIAL;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    /**
     * Holds just the initial keyword. The static block below must stay after this declaration
     * because it reads the field.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue> keywordValues = new com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue>(
            CSSValue.class);

    static
    {
        keywordValues.add("initial", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.INITIAL);
    }

    @Override
    public CSSValue convert(com.belvovio.signature.internal.c.a.pd.internal.cssparser.CssExpression expression, com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver resolver)
    {
        // The superclass does the parsing, so only its result is checked here.
        CSSValue value = super.convert(expression, resolver);
        // only primitive values of type 23 or 1 are accepted
        if (value.getCSSValueType() == 1)
        {
            // The cast relies on value type 1 being a primitive value.
            CSSPrimitiveValue primitiveValue = (CSSPrimitiveValue) value;
            if (primitiveValue.getPrimitiveType() == 23)
            {
                return value;
            }
            else if ((primitiveValue.getPrimitiveType() & 0xffff) == 1)
            {
                return value;
            }
            else
            {
                // The error is thrown rather than returned, so no value is produced for a rejected
                // primitive.
                throw createInvalidValueError(expression);
            }
        }
        else
            return value;
    }
}
