/*
 * Holds a mutable width and height pair of doubles with value equality, hashing and copying.
 * duplicate creates an empty instance and fills it through copyTo, and both clone overrides return
 * that duplicate, so every copy path shares one field-copy routine. equals checks null, then
 * identity, then type, before comparing the fields exactly.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class DoubleSize extends CloneableBase
{
	private double height;

	public final double getHeight()
	{
		return height;
	}

	public final void setHeight(double value)
	{
		height = value;
	}

	private double width;

	public final double getWidth()
	{
		return width;
	}

	public final void setWidth(double value)
	{
		width = value;
	}

	public DoubleSize()
	{
	}

	/**
	 * Arguments come in width-then-height order, the reverse of the order the fields are assigned.
	 */
	public DoubleSize(double width, double height)
	{
		this.height = height;
		this.width = width;
	}

	@Override
	public String toString() 
	{
		return StringHelper.format("Width = {0:0.0} Height = {1:0.0}", new Object[]{Double.valueOf(width), Double.valueOf(height)});
	}

	public void copyTo(DoubleSize target) 
	{
		target.height = this.height;
		target.width = this.width;
	}

	public DoubleSize duplicate()
	{
		DoubleSize result = new DoubleSize();
		copyTo(result);
		return result;
	}

	@Override
	public Object clone()
	{
		return duplicate();
	}

	private boolean sameSize(DoubleSize other)
	{
		// Exact == comparison: NaN in either field makes two distinct instances unequal, while 0.0
		// and -0.0 compare equal.
		return ((other.height == this.height) && (other.width == this.width));
	}

	@Override
	public int hashCode()
	{
		return HashCodes.combine(height, width);
	}

	@Override
	public boolean equals(Object obj) 
	{ 
        if (ObjectUtils.referenceEquals(null, obj))
 	{
		return false;
	}
            if (ObjectUtils.referenceEquals(this, obj))
 	{
		return true;
	}
            if (!(obj instanceof DoubleSize))
 	{
		return false;
	}
            return sameSize((DoubleSize)obj);
 	} 

	@Override
	public Object Clone() {
		return duplicate();
	}

	@Override
	public void CloneTo(Object obj) {
		// A non-DoubleSize argument fails the cast with ClassCastException.
		copyTo((DoubleSize) obj);
	}

}
