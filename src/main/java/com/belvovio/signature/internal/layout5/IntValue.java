/*
 * Wraps an int as a ColorReference, with equality on the int, a hash equal to the int and a text
 * form from NumberParser.formatInt.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class IntValue extends ColorReference
{
    private int value;
        
    IntValue(int value)
    {
        this.value = value;
    }
        
    private boolean sameValue(IntValue other)
    {
        return this.value == other.value;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtil.sameRef(null, obj))
            return false;

        if (ObjectUtil.sameRef(this, obj))
            return true;

        // Only the exact class IntValue passes, so an instance of a subclass never equals one,
        // even with the same int.
        if (obj.getClass() != IntValue.class)
            return false;

        return this.sameValue((IntValue)obj);
    }

    @Override
    public int hashCode()
    {
        // The int itself is the hash; equal IntValues hold the same int, so their hashes match.
        return this.value;
    }

    @Override
    public String toString()
    {
        return NumberParser.formatInt(this.value);
    }

}
