package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;

/*
   Represents a preset geometry rectangle specification.

*/

/** 
 <summary>
 Represents a preset geometry rectangle specification.
 </summary>
*/
final class RectSpec implements Cloneable
{
	/**
	 * r and b are kept in mWidth and mHeight but are used as right and bottom edges in
	 * toRectangle.
	 */
	RectSpec(String l, String t, String r, String b)
	{
		mLeft = l;
		mTop = t;
		mWidth = r;
		mHeight = b;
	}

	/** 
	 Creates a shallow copy of this instance.
	 
	 @return A shallow copy.
	*/
	final RectSpec copy()
	{
		// The copy shares the same immutable strings.
		return (RectSpec)this.memberwiseClone();
	}

	// Parses the value as a number, or resolves it through the guide set.
	private static float resolveValue(String s, GuideSet guides)
	{
		// A NaN result means the text is not a number, so it is looked up as a guide name.
		double v = OoxmlAttributeReader.parseDouble(s, null);
		if (!Double.isNaN(v))
			return (float)v;
		return (float)guides.resolveNumber(s);
	}

	/** 
	 Gets the left-side position value.
	 
	 @return The left-side position value.
	*/
	final String getLeft()
	{
		return mLeft;
	}

	/** 
	 Gets the top-side position value.
	 
	 @return The top-side position value.
	*/
	final String getTop()
	{
		return mTop;
	}

	/** 
	 Gets the right-side position value.
	 
	 @return The right-side position value.
	*/
	final String getWidth()
	{
		return mWidth;
	}

	/** 
	 Gets the bottom-side position value.
	 
	 @return The bottom-side position value.
	*/
	final String getHeight()
	{
		return mHeight;
	}

	/** 
	 Converts the specification to a rectangle.
	 
	 @param values The guide set.
	 @param flipFlag true to vertically flip the result.
	 @return The rectangle.
	*/
	final RectF toRectangle(GuideSet values, boolean flipFlag)
	{
		try
		{
			RectF rect = RectF.fromLTRB(resolveValue(mLeft, values), resolveValue(mTop, values), resolveValue(mWidth, values), resolveValue(mHeight, values));
			if (flipFlag)
			{
				float h = resolveValue("h", values);
				// When flipped, the height becomes the "h" guide minus the top. With y 20 and h
				// 100, the height is 80.
				rect = new RectF(rect.getX(), rect.getY(), rect.getWidth(), h - rect.getY());
			}

			return rect;
		}
		catch (java.lang.Exception e)
		{
			// Any failure while resolving a value gives an empty rectangle instead of an
			// exception.
			return RectF.EMPTY;
		}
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

	private String mLeft;
	private String mTop;
	private String mWidth;
	private String mHeight;
}
