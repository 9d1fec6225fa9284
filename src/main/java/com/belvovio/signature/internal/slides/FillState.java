/*
 * Value holder for fill bits, a colour and an effect, with copying, cloning and value equality.
 * Copies are shallow: copyTo assigns the color and effect references, so the original and the copy
 * share those objects.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class FillState extends CloneableBase
{
	public long bits;
	public ColorFormat color;
	public FloatColor effect;

	public FillState()
	{
	}

	public void copyTo(FillState target)
	{
		target.bits = this.bits;
		target.color = this.color;
		target.effect = this.effect;
	}

	public FillState copy()
	{
		FillState dest = new FillState();
		copyTo(dest);
		return dest;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	private boolean isEqualTo(FillState other)
	{
		// Bits compare by value, and the two references compare through ObjectUtils.safeEquals.
		// hashCode combines the same three fields, so equal states hash alike.
		return other.bits == this.bits
				&& ObjectUtils.safeEquals(other.color, this.color)
				&& ObjectUtils.safeEquals(other.effect, this.effect);
	}

	@Override
	public int hashCode()
	{
		return HashCodes.combine(bits, color, effect);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj)) return false;
		if (ObjectUtils.referenceEquals(this, obj)) return true;
		if (!(obj instanceof FillState))
			return false;
		return isEqualTo((FillState) obj);
	}

	@Override
	public Object Clone()
	{
		// Clone and clone both return a fresh copy, and CloneTo copies into an existing target.
		return (Object) copy();
	}

	@Override
	public void CloneTo(Object target)
	{
		copyTo((FillState) target);
	}
}
