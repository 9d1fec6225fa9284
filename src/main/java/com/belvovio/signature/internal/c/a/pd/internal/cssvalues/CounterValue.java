/*
 * Represents a counter() reference built from a name value and an optional list-style value, both
 * read through getStringValue. Its text and its Counter form are derived anew on each call, and
 * setCSSText throws, so it is read-only.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssvalues;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.Counter;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class CounterValue extends AbstractPrimitiveValue
{
    private CSSPrimitiveValue counterName;
    private CSSPrimitiveValue listStyle;

    public CounterValue(CSSPrimitiveValue name, CSSPrimitiveValue listStyle)
    {
        super(25);
        counterName = name;
        this.listStyle = listStyle;
    }

    public CSSPrimitiveValue getCounterName()
    {
        return counterName;
    }

    /**
     * The name "item" with the style "upper-roman" gives "counter(item, upper-roman)", and with no
     * style it gives "counter(item)". counterName must be non-null.
     */
    public String getCSSText()
    {
        TextBuilder2 builder = new TextBuilder2();
        builder.append("counter(");
        builder.append(counterName.getStringValue());

        if (listStyle != null)
        {
            builder.append(", ");
            builder.append(listStyle.getStringValue());
        }

        builder.append(")");
        return builder.toString();
    }

    public void setCSSText(String cssText)
    {
        throw DomExceptions.createInvalidAccessError();
    }

    public Counter getCounterValue()
    {
        // The third Counter argument is null here, where CountersValue passes its separator.
        return new Counter(
            counterName.getStringValue(),
            listStyle != null ? listStyle.getStringValue() : null, null);
    }
}
