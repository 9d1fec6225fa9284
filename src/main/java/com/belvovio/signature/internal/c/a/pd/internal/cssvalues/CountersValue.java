/*
 * Represents a counters() reference: a counter name, a separator and an optional list style, each
 * a primitive value read through getStringValue. The CSS text and the Counter object are rebuilt
 * on every call, and setCSSText throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssvalues;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.Counter;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class CountersValue extends AbstractPrimitiveValue
{
    private CSSPrimitiveValue counterName;
    private CSSPrimitiveValue listStyle;
    private CSSPrimitiveValue separator;

    public CountersValue(CSSPrimitiveValue name, CSSPrimitiveValue listStyle, CSSPrimitiveValue separator)
    {
        super(25);
        counterName = name;
        this.listStyle = listStyle;
        this.separator = separator;
    }

    public String getCSSText()
    {
        // The separator always comes second and the style, when present, third. Name n, separator
        // s and style d give "counters(n, s, d)", and with no style the result is "counters(n,
        // s)". Name and separator must be non-null, because getStringValue is called on both
        // unconditionally.
        TextBuilder2 builder = new TextBuilder2();
        builder.append("counters(");
        builder.append(counterName.getStringValue());
        builder.append(", ");
        builder.append(separator.getStringValue());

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
        return new Counter(
            counterName.getStringValue(),
            listStyle != null ? listStyle.getStringValue() : null,
            separator.getStringValue());
    }
}
