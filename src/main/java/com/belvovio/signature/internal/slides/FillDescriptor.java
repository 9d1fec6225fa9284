package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class FillDescriptor
{
	private FillFormatState fillFormat;
	final FillFormatState getFillFormat()
	{
		return fillFormat;
	}

	private ColorFormat colorFormat;
	/**
	 The color format or {@code null}. 
	*/
	public final ColorFormat getColorFormat()
	{
		return colorFormat;
	}

	/**
	 * Both parts null. It equals any descriptor whose parts are both null.
	 */
	static final FillDescriptor EMPTY = new FillDescriptor(null, null);

	/**
	 * A null part matches only a null part. The fill format is compared with equalsComponents.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}

		FillDescriptor other = (FillDescriptor)obj;

		boolean result = true;
		if (fillFormat != null)
		{
			result &= fillFormat.equalsComponents(other.fillFormat);
		}
		else
		{
			result &= (other.fillFormat == null);
		}

		if (colorFormat != null)
		{
			result &= colorFormat.equals(other.colorFormat);
		}
		else
		{
			result &= (other.colorFormat == null);
		}

		return result;
	}


	/**
	 * Sum of the part hashes, with null counted as 0, so EMPTY hashes to 0.
	 */
	public int hashCode()
	{
		int hashCode = 0;
		hashCode += fillFormat != null ? fillFormat.hashCode() : 0;
		hashCode += colorFormat != null ? colorFormat.hashCode() : 0;
		return hashCode;
	}

	/**
	 Initializes a new instance of the {@link FillDescriptor}
	 class
	 
	 @param fillFormat the fill format object.
	 @param colorFormat the fill format color object.
	*/
	FillDescriptor(FillFormatState fillFormat, ColorFormat colorFormat)
	{
		this.fillFormat = fillFormat;
		this.colorFormat = colorFormat;
	}
}
