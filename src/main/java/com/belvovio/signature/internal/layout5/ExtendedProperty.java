/*
 * Extends CloneableValue3 with one ColorSpec, reports itself as type 10, and takes that ColorSpec
 * into account in equality, hashing and copying. copy starts from a field-by-field clone and then
 * gives the copy its own ColorSpec.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ExtendedProperty extends CloneableValue3 implements Cloneable
{
    private ColorSpec extraData;

    @Override
    final int getType()
    {
        return 10;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (!super.equals(obj))
            return false;

        ExtendedProperty value = (ExtendedProperty)obj;
        return ObjectUtil.equalsSafe(value.extraData, this.extraData);
    }

    @Override
    public final int hashCode()
    {
        int hashCode = super.hashCode();

        // A null ColorSpec leaves the base hash unchanged, so such an instance hashes like its
        // base part alone.
        if (this.extraData != null)
            hashCode ^= this.extraData.hashCode();

        return hashCode;
    }

    @Override
    final CloneableValue3 copy()
    {
        // clone copies fields shallowly, so without the next step the copy and the original would
        // share one ColorSpec.
        ExtendedProperty value = (ExtendedProperty)memberwiseClone();

        if (this.extraData != null)
            value.extraData = this.extraData.copy();

        return value;
    }

    final ColorSpec getExtraData()
    {
        return this.extraData;
    }

    final void setExtraData(ColorSpec value)
    {
        this.extraData = value;
    }

    @Override
    protected final Object memberwiseClone()
    {
        try{
			return clone();
		}catch (CloneNotSupportedException e) {
			// The checked CloneNotSupportedException is turned into an unchecked
			// IllegalStateException, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
    }
}
