/*
 * Parses transition-timing-function into a list of keyword values. convert accepts only identifier
 * tokens and hands each one to the inherited IdentConverter conversion. Between entries it
 * requires a type-0 separator followed by another item. The keyword table returned by getKeywords
 * holds only "ease", which is also the single entry of the initial list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class TransitionTimingFunctionProperty extends IdentConverter
{
    /**
     * Unlike the other keyword tables in these property classes, this one is final. It is still
     * filled by the static block and shared by all instances.
     */
    private static final ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);
    static
    {
        keywordValues.add("ease", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.EASE);
    }

    @Override
    public String getCssName()
    {
        return "transition-timing-function";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.TRANSITION_TIMING_FUNCTION;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // A new list on each call, built with the same true flag as the lists convert returns.
        return new CSSValueList(true, new CSSValue[]{com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.EASE});
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver)
    {
        GenericList values = new GenericList();
        while (true)
        {
            switch (value.getType())
            {
                // identifier
                case 35:
                    // The inherited conversion does the work for each identifier. For "ease", a
                    // separator, then "ease", this loop runs twice and gives a two-item list.
                    CSSValue v = super.convert(value, resolver);
                    values.addItem(v);
                    if ((value = value.getNext()) == null)
                    {
                        return new CSSValueList(true, values);
                    }
                    // list items must be separated
                    if (0 != value.getType())
                    {
                        throw unexpectedTokenError(value.getType());
                    }
                    // A separator that ends the chain is an error, reported with the separator's
                    // type.
                    if (value.getNext() == null)
                    {
                        throw unexpectedTokenError(value.getType());
                    }
                    value = value.getNext();
                    break;
                default:
                    throw unexpectedTokenError(value.getType());
            }
        }
    }
}
