/*
 * Parses transition-delay into a list of time values. convert walks the token chain, and each item
 * must be a token of type 31 or 32, which becomes a DimensionValue with unit code 14 or 15
 * respectively. Between items there must be a type-0 token, and that token must be followed by
 * another item. The result is a CSSValueList built with true as its first argument, the same shape
 * as the initial value.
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

public class TransitionDelayProperty extends CSSValueConverterBase
{
    @Override
    public String getCssName()
    {
        return "transition-delay";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.TRANSITION_DELAY;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // A fresh single-item list holding a zero DimensionValue with unit code 15, the code a
        // type-32 token produces.
        return new CSSValueList(true, new CSSValue[]{new DimensionValue(0.0F, 15)});
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver)
    {
        // Collects items in the order they are declared. For example, the tokens 1 (type 31), a
        // separator, then 2 (type 32) give [DimensionValue(1, 14), DimensionValue(2, 15)].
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
            // Moves to the next token. Reaching the end right after an item is the only normal way
            // out of the loop.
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
                // A trailing separator with nothing after it is rejected, and the error reports
                // the separator's type.
                throw unexpectedTokenError(value.getType());
            }
            value = value.getNext();
        }
    }
}
