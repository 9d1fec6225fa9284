/*
 * Holds a single double value as an effect with tag 3. equals and hashCode extend the base
 * comparison with that value, and copy returns a shallow clone made through Object.clone.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

/**
 * Effect with a double value.
 * Implements Cloneable for copy() operations.
 * Tag type: 3.
 */
final class DoubleAttribute2 extends AbstractEffect implements Cloneable
{
	private double value;

	@Override
    public final boolean equals(Object obj)
    {
        // The value is compared only after the base fields match, and it goes through
        // MathUtils.areEqual rather than ==.
        if (!super.equals(obj))
            return false;
        
        DoubleAttribute2 other = (DoubleAttribute2) obj;
        return MathUtils.areEqual(other.value, this.value);
    }

	@Override
    public final int hashCode()
    {
        int h = super.hashCode();
        DoubleAttribute2 p = this;
        // XOR folds the value's hash into the base hash, so two objects that are equal under
        // equals also produce equal codes.
        h ^= BooleanHash.hashDouble(p.value);
        return h;
    }

	@Override
    final AbstractEffect copy()
    {
        return (DoubleAttribute2) this.memberwiseClone();
    }

	@Override
    final int getType() { return 3; }

	final double getValue() { return value; }

	final void setValue(double value) { this.value = value; }

	private Object memberwiseClone()
    {
        try
        {
            return this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // The checked exception is rethrown as an unchecked one so that copy does not have to
            // declare it.
            throw new IllegalStateException(e);
        }
    }
}
