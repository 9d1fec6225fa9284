/*
 * A fill effect of type 0 wrapping a ShadingEffect; setOpacity and setFill write into it, and
 * equality, hashing and deepCopy extend the base effect with that ShadingEffect.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShapeFillState extends AbstractEffect implements Cloneable
{
	private ShadingEffect fillFormat = new ShadingEffect();

	@Override
	public final boolean equals(Object obj)
	{
		if (!super.equals(obj))
		{
			return false;
		}

		ShapeFillState other = (ShapeFillState) obj;
		return ObjectUtil.areEqual(other.fillFormat, this.fillFormat);
	}

	@Override
	public final int hashCode()
	{
		int result = super.hashCode();
		// XOR of the base hash and the fill's hash, matching equals, which compares both.
		return result ^ fillFormat.hashCode();
	}

	@Override
	final AbstractEffect deepCopy()
	{
		// The clone shares fillFormat until it is replaced by a duplicate, so edits to the copy's
		// fill do not reach this instance.
		ShapeFillState copy = (ShapeFillState) memberwiseClone();
		copy.fillFormat = (ShadingEffect) fillFormat.duplicate();
		return copy;
	}

	@Override
	final int getType()
	{
		return 0;
	}

	final void setOpacity(int level)
	{
		fillFormat.setLevel(level);
	}

	final void setFill(FillFormat2 format)
	{
		fillFormat.setFill(format);
	}

	final ShadingEffect getFillFormat()
	{
		return fillFormat;
	}

	private Object memberwiseClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
