/*
 * Holds one value in a 16-bit form whose low bit is set and whose upper 15 bits carry the value.
 * decode throws CssException if the low bit is clear, and two instances are equal when their
 * encodings match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

public class PrmSingle extends PrmBase {

    private short value;

    @Override
    protected int encode() {
        // Example: value 5 encodes as (5 << 1) | 1 = 11, and decode(11) gives 11 >> 1 = 5.
        return (value << 1) | 0x01;
    }

    @Override
    protected void decode(int val) {
        if ((val & 1) != 1) {
            throw new CssException("'prm' structure is not valid");
        }

        value = (short)(val >> 1);
    }

    @Override
    public boolean equals(Object obj)
    {
        PrmSingle other = TypeConverter.tryCast(obj, PrmSingle.class);
        if (other == null)
            return false;
        else
            return IntParser.areEqual(other.encode(), encode());
    }
}
