/*
 * Holds a mutable double as the variant with type code 6. Equality first requires
 * CloneableValue3.equals to succeed and then compares the values through MathUtils.areEqual. The
 * hash code XORs the base hash with BooleanHash.hashDouble of the value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class DoubleVariant extends CloneableValue3
{
    private double doubleValue;

    @Override
    final int getType()
    {
        return 6;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (!super.equals(obj))
        {
            return false;
        }
        DoubleVariant other = (DoubleVariant)obj;
        return MathUtils.areEqual(other.doubleValue, this.doubleValue);
    }

    @Override
    public final int hashCode()
    {
        int num;
        int num2 = num = super.hashCode();
        return num2 ^ BooleanHash.hashDouble(this.doubleValue);
    }

    final double getDoubleValue()
    {
        return doubleValue;
    }

    /**
     * hashCode depends on this value, so changing it alters the hash of an instance already stored
     * in a hashed collection.
     */
    final void setDoubleValue(double value)
    {
        doubleValue = value;
    }
}
