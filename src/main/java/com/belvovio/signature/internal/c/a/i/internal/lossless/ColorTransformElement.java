/*
 * Holds the three signed byte multipliers of one tile's color transform and converts them to and
 * from a packed int. The packed int keeps greenToRed in bits 0–7, greenToBlue in bits 8–15 and
 * redToBlue in bits 16–23, with alpha set to 0xFF. Equality compares the three bytes, and hashCode
 * reuses the packed value, so equal elements hash alike.
 */
package com.belvovio.signature.internal.c.a.i.internal.lossless;

import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.array.TypeUtils;

public class ColorTransformElement extends CloneableBase
{
	byte greenToBlue;
	byte greenToRed;
	byte redToBlue;

	@Override
	public int hashCode()
	{
		return toArgb();
	}

	void reset()
	{
		greenToRed = 0;
		greenToBlue = 0;
		redToBlue = 0;
	}

	void setFromArgb(int argb)
	{
		greenToRed = (byte)(argb & 0xFF);
		greenToBlue = (byte)((argb >> 8) & 0xFF);
		redToBlue = (byte)((argb >> 16) & 0xFF);
	}

	int toArgb()
	{
		// Each byte is masked with 0xFF so a negative value does not sign-extend over the other
		// fields; greenToRed -1, greenToBlue 2 and redToBlue 0 pack to 0xFF0002FF.
		return (int)(((0xff000000L | (long)(redToBlue & 0xFF) << 16) & 0xFFFFFFFFL | ((greenToBlue & 0xFF) << 8)) & 0xFFFFFFFFL | (greenToRed & 0xFF));
	}

	public void copyTo(ColorTransformElement to)
	{
		to.greenToBlue = this.greenToBlue;
		to.greenToRed = this.greenToRed;
		to.redToBlue = this.redToBlue;
	}

	public ColorTransformElement copy()
	{
		ColorTransformElement newElem = new ColorTransformElement();
		copyTo(newElem);
		return newElem;
	}

	private boolean sameAs(ColorTransformElement o)
	{
		return o.greenToBlue == this.greenToBlue && o.greenToRed == this.greenToRed && o.redToBlue == this.redToBlue;
	}

	@Override
	public boolean equals(Object o)
	{
		if (TypeUtils.referenceEquals(null, o)) return false;
		if (TypeUtils.referenceEquals(this, o)) return true;
		if (!(o instanceof ColorTransformElement)) return false;

		return sameAs((ColorTransformElement)o);
	}

	public static boolean areEqual(ColorTransformElement a, ColorTransformElement b)
	{
		// a must not be null, while equals itself returns false for a null b.
		return a.equals(b);
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object to)
	{
		copyTo((ColorTransformElement)to);
	}

}
