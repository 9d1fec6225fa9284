package com.belvovio.signature.internal.imaging.core.engine.internal.quantizer;

import com.belvovio.signature.internal.arrayutil.AnnotatedMember;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Buckets order by descending pixel count, so sorting puts the most frequent colors first. Count
 * is at least 1 from construction on, so toColor never divides by zero.
 */
class ColorBucket implements AnnotatedMember<ColorBucket>, Comparable
{
	private int count;
	private int alphaSum;
	private int redSum;
	private int greenSum;
	private int blueSum;

	public ColorBucket(DrawingColor color)
	{
		add(color.copy());
	}

	public ColorBucket(int a, int r, int g, int b)
	{
		add(a, r, g, b);
	}

	/** 
	 Convert accumulated components to color.
	 
	 @return Averaged opaque color.
	*/
	public final DrawingColor toColor()
	{
		// Averages of 0..255 inputs stay in range. The clamps cover add(int, int, int, int)
		// callers that pass values outside 0..255.
		int R = redSum / count;
		int G = greenSum / count;
		int B = blueSum / count;

		// Clamp to byte range
		if (R < 0)
		{
			R = 0;
		}
		if (R > 0xFF)
		{
			R = 0xFF;
		}
		if (G < 0)
		{
			G = 0;
		}
		if (G > 0xFF)
		{
			G = 0xFF;
		}
		if (B < 0)
		{
			B = 0;
		}
		if (B > 0xFF)
		{
			B = 0xFF;
		}

		// Alpha is always forced opaque, whatever alpha was accumulated.
		return DrawingColor.fromArgb(0xFF, R, G, B);
	}

	/** 
	 Calculate a compact key by discarding the two least significant bits of each component.
	 
	 @param r Red component.
	 @param g Green component.
	 @param b Blue component.
	 
	 @return Quantized color key.
	*/
	public static int quantizeKey(int r, int g, int b)
	{
		return ((r >> 2) << 12) + ((g >> 2) << 6) + (b >> 2);
	}

	/** 
	 Add regular memory color.
	 
	 @param color Source memory color.
	*/
	public final void add(DrawingColor color)
	{
		// Alpha is not accumulated by this overload.
		redSum += (color.getRed() & 0xFF);
		blueSum += (color.getBlue() & 0xFF);
		greenSum += (color.getGreen() & 0xFF);
		count++;
	}

	/** 
	 Add regular memory color.
	 
	 @param a Alpha component.
	 @param r Red component.
	 @param g Green component.
	 @param b Blue component.
	*/
	public final void add(int a, int r, int g, int b)
	{
		alphaSum += a;
		redSum += r;
		greenSum += g;
		blueSum += b;
		count++;
	}

	/**
	 * The negated count makes difference() and compareTo sort larger buckets first. Buckets with
	 * equal counts compare equal, whatever their colors.
	 */
	public int hashCode()
	{
		return -count;
	}

	public boolean equals(Object obj)
	{
		return matches(TypeHelper.asType(obj, ColorBucket.class));
	}
	public final boolean matches(ColorBucket other)
	{
		if (ObjectTypes.referenceEquals(other, null))
		{
			return false;
		}

		if (ObjectTypes.referenceEquals(this, other))
		{
			return true;
		}

		if (ObjectTypes.typeOf(this)!=ObjectTypes.typeOf(other))
		{
			return false;
		}

		return hashCode() == other.hashCode();
	}

	public final int difference(ColorBucket cb)
	{
		return hashCode() - cb.hashCode();
	}

	public int compareTo(Object aOther)
	{
		return difference((ColorBucket)aOther);
	}
}
