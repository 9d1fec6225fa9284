/*
 * Root of the CSS value types: stores a value-type code from the CSS_ constants and defines
 * equality and hashing from that code and the serialized cssText. Subclasses supply getCSSText and
 * setCSSText, and toString returns the same text. The static op_ helpers add null handling in
 * front of the same equals chain.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

@DOMObjectAttribute()
@DOMNameAttribute(name = "CSSValue")
public abstract class CSSValue extends DOMObject
{

    public static final int CSS_INHERIT = 0;
    public static final int CSS_PRIMITIVE_VALUE = 1;
    public static final int CSS_VALUE_LIST = 2;
    public static final int CSS_CUSTOM = 3;

    private final int valueType;

    protected CSSValue(int valueType)
    {
        this.valueType = valueType;
    }

    /**
     * Two nulls or the same reference are equal; a null left side against a non-null right is
     * unequal; otherwise left.equals(right) decides, and that path returns false for a null right.
     */
    public static boolean op_Equality(CSSValue left, CSSValue right)
    {
        if (ObjectHelper.referenceEquals(left, right))
        {
            return true;
        }
        if (ObjectHelper.referenceEquals(left, null))
        {
            return false;
        }
        return left.equals(right);
    }

    public static boolean op_Inequality(CSSValue left, CSSValue right)
    {
        return !op_Equality(left, right);
    }

    @DOMNameAttribute(name = "cssText")
    public abstract String getCSSText();

    @DOMNameAttribute(name = "cssText")
    public abstract void setCSSText(String value);

    @DOMNameAttribute(name = "cssValueType")
    public int getCSSValueType()
    {
        return valueType;
    }

    @Override
    public String toString()
    {
        return getCSSText();
    }

    protected boolean equals(CSSValue other)
    {
        if (ObjectHelper.referenceEquals(null, other))
        {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, other))
        {
            return true;
        }
        // Only the low 16 bits of the type code take part, matching hashCode.
        if ((valueType & 0xffff) != (other.valueType & 0xffff))
        {
            return false;
        }
        // Values of the same type are equal when their serialized text matches, so two distinct
        // objects written the same way compare equal.
        return StringHelper.equals(getCSSText(), other.getCSSText());
    }

    @Override
    public boolean equals(Object obj)
    {
        return equals(TypeConverter.cast(obj, CSSValue.class));
    }

    @Override
    public int hashCode()
    {
        // Multiplication binds tighter than ^, so this is (type * 397) ^ text hash; equal values
        // share both parts and so the same hash, and getCSSText must not return null here.
        return (valueType & 0xffff) * 397 ^ getCSSText().hashCode();
    }
}
