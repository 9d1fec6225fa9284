/*
 * A value with type code 14 that holds an Angle position and x and y coordinates; equality and
 * hashing extend the base class checks with these three fields.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class PointSegment extends CloneableValue3
{
	private Angle position;
	private double x;
	private double y;
	
	PointSegment()
	{
		// The position starts as a fresh Angle and the coordinates start at 0.
		this.position = new Angle();
	}
	
	@Override
	final int getType()
	{
		return 14;
	}
	
	@Override
	public final boolean equals(final Object rhs)
	{
		// The fields are compared only once base equality holds; doubles go through
		// MathUtils.areEqual instead of a plain ==.
		if (super.equals(rhs))
		{
			final PointSegment pseg = (PointSegment)rhs;
			return ObjectUtil.areEqual(pseg.position, this.position) && MathUtils.areEqual(pseg.x, this.x) && MathUtils.areEqual(pseg.y, this.y);
		}
		return false;
	}
	
	@Override
	public final int hashCode()
	{
		// XORs the base hash with the hashes of the position and both coordinates, so equal
		// segments hash alike as long as MathUtils treats the same doubles as equal.
		return super.hashCode() ^ this.position.hashCode() ^ BooleanHash.hashDouble(this.x) ^ BooleanHash.hashDouble(this.y);
	}
	
	final Angle getPosition()
	{
		return this.position;
	}
	
	final void setPosition(final Angle value)
	{
		this.position = value;
	}
	
	final double getX()
	{
		return this.x;
	}
	
	final void setX(final double value)
	{
		this.x = value;
	}
	
	final double getY()
	{
		return this.y;
	}
	
	final void setY(final double value)
	{
		this.y = value;
	}
}
