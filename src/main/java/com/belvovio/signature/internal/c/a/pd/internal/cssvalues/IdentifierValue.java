/*
 * Wraps a single string as a primitive value, either with code 21 (from ofIdentifier or the
 * one-argument constructor) or with code 23 (from ofQuoted). Both getCSSText and getStringValue
 * return the stored string unchanged, adding no quotes for either code. Two instances are equal
 * when their value types and strings match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssvalues;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UShort;

public class IdentifierValue extends AbstractPrimitiveValue
{
    private String value;

    public IdentifierValue(String value)
    {
        this(value, 21);
        this.value = value;
    }

    public IdentifierValue(String value, int type)
    {
        // Any type code can be given here; the factories use only 21 and 23.
        super(type);
        this.value = value;
    }

    public static IdentifierValue ofIdentifier(String value)
    {
        return new IdentifierValue(value);
    }

    public static IdentifierValue ofQuoted(String value)
    {
        return new IdentifierValue(value, 23);
    }

    public String getCSSText()
    {
        return value;
    }

    public void setCSSText(String cssText)
    {
        throw DomExceptions.createInvalidAccessError();
    }

    public String getStringValue()
    {
        return value;
    }

    protected boolean equals(CSSValue obj)
    {
        IdentifierValue identifierValue = TypeConverter.tryCast(obj, IdentifierValue.class);

        if (ObjectHelper.referenceEquals(null, identifierValue))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, identifierValue))
        {
            return true;
        }

        // Compares getCSSValueType of both values and the stored strings through
        // StringHelper.equals.
        return UShort.equals(getCSSValueType(), identifierValue.getCSSValueType()) && StringHelper.equals(value, identifierValue.value);
    }
}
