/*
 * Holds a URL string as a primitive value. getStringValue returns it raw, getCSSText wraps it in
 * url( ), and setCSSText throws. Two instances are equal when their value types and strings match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssvalues;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UShort;

public class UrlValue extends AbstractPrimitiveValue
{
    private String value;

    public UrlValue(String value)
    {
        super(22);
        this.value = value;
    }

    public String getCSSText()
    {
        // The string is inserted without quoting or escaping, so "a.png" gives "url(a.png)".
        return StringHelper.concat(new Object[] { "url(", value, ')' });
    }

    public void setCSSText(String cssText)
    {
        throw DomExceptions.createInvalidAccessError();
    }

    /**
     * Returns the bare string, without the url( ) wrapper that getCSSText adds.
     */
    public String getStringValue()
    {
        return value;
    }

    protected boolean equals(CSSValue obj)
    {
        UrlValue urlValue = TypeConverter.tryCast(obj, UrlValue.class);

        if (ObjectHelper.referenceEquals(null, urlValue))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, urlValue))
        {
            return true;
        }

        return UShort.equals(getCSSValueType(), urlValue.getCSSValueType()) && StringHelper.equals(value, urlValue.value);
    }
}
