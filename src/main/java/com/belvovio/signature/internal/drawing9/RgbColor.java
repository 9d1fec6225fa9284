/*
 * A mutable triple of red, green and blue bytes that can be copied into another instance,
 * duplicated, and compared by component value.
 */
package com.belvovio.signature.internal.drawing9;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExt;

public class RgbColor extends CloneableBase
{
	public byte red;
	public byte green;
	public byte blue;
	
	public void copyTo(RgbColor color)
	{
		color.red = this.red;
		color.green = this.green;
		color.blue = this.blue;
	}
	/**
	 * Both clone() and Clone() return this fresh copy. Since the fields are primitive bytes, the
	 * copy shares no state with the source.
	 */
	public RgbColor duplicate()
	{
		RgbColor result = new RgbColor();
		copyTo(result);
		return result;
	}
	@Override
	public Object clone()
	{
		return duplicate();
	}
	
	private boolean equalsComponents(RgbColor color)
	{
		return color.red == red && color.green == green && color.blue == blue;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (ObjectExt.referenceEquals(null, o))
		{
			return false;
		}
		if (ObjectExt.referenceEquals(this, o))
		{
			return true;
		}
		// Any RgbColor, including a subclass, is compared by its three bytes alone.
		if (!(o instanceof RgbColor))
		{
			return false;
		}
		return equalsComponents((RgbColor)o);
	}
	@Override
	public Object Clone()
	{
		return duplicate();
	}
	@Override
	public void CloneTo(Object clone)
	{
		copyTo((RgbColor)clone);
	}
}
