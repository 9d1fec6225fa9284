/*
 * Parses transition-duration into a list of time values, using the same token rules as the
 * transition-delay converter. Each item must be a token of type 31 or 32, mapped to a
 * DimensionValue with unit code 14 or 15. Items must be separated by a type-0 token that has
 * another item after it. Any other token type, or a chain that ends on a separator, raises an
 * unexpected-token error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.CSSValueConverterBase;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class TransitionDurationProperty extends CSSValueConverterBase
{
    @Override
    public String getCssName()
    {
        return "transition-duration";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.TRANSITION_DURATION;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // A new single-item list on each call, holding zero with unit code 15, the same code that
        // type-32 tokens map to.
        return new CSSValueList(true, new CSSValue[]{new DimensionValue(0.0F, 15)});
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver)
    {
        // Items are kept in declared order. For example, 3 (type 32), a separator, then 250 (type
        // 31) give [DimensionValue(3, 15), DimensionValue(250, 14)].
        GenericList values = new GenericList();
        while (true)
        {
            int unit;
            // the token type of a time value selects its unit code
            switch (value.getType())
            {
                case 31:
                    unit = 14;
                    break;
                case 32:
                    unit = 15;
                    break;
                default:
                    throw unexpectedTokenError(value.getType());
            }
            DimensionValue timeValue = new DimensionValue(value.getNumber(), unit);
            values.addItem(timeValue);
            // A null next token right after an item ends parsing and returns the collected list.
            if ((value = value.getNext()) == null)
            {
                return new CSSValueList(true, values);
            }
            // list items must be separated
            if (0 != value.getType())
            {
                throw unexpectedTokenError(value.getType());
            }
            // a separator must be followed by another item
            if (value.getNext() == null)
            {
                // A separator that ends the chain has no item after it, so parsing fails here.
                throw unexpectedTokenError(value.getType());
            }
            value = value.getNext();
        }
    }
}
