/*
 * Wraps one double as a typed value with type code 7, whose equality and hash combine the double
 * with whatever the base class compares.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class DoubleProperty extends CloneableValue3
{
    private double value;

    @Override
    final int getType()
    {
        return 7;
    }

    @Override
    public final boolean equals(Object val)
    {
        if (!super.equals(val))
        {
            return false;
        }
        DoubleProperty other = (DoubleProperty)val;
        // Compares the doubles through MathUtils.areEqual rather than with ==.
        return MathUtils.areEqual(other.value, value);
    }

    @Override
    public final int hashCode()
    {
        // XORs the base hash with the double's hash, so equal values on equal bases hash alike.
        return super.hashCode() ^ BooleanHash.getHashCode(value);
    }

    final double getValue()
    {
        return value;
    }

    final void setValue(double val)
    {
        value = val;
    }
}
