package com.belvovio.signature.internal.shading;

import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;

/**
 Represents Type 2 shading, which smoothly varies colors along an axis between two endpoints.
 
*/
public class AxialShading extends Shading
{
	/**
	 Gets the shading type.
	 
	 @return The shading type.
	*/
	@Override
	public int getShadingType()
	{
		return 2;
	}

	/**
	 Initializes a new instance of the <see cref="AxialShading"/> class.
	 
	 @param dictionary Shading dictionary.
	*/
	public AxialShading(DictionaryObject dictionary)
	{
		super(dictionary);
	}

	private ObjectList function;

	/**
	 Gets the 1-in, n-out function or an array of n 1-in, 1-out functions (where n is the number of color components in
	 the shading dictionary's color space).
	 
	 @return The function or array of functions.
	*/
	public final ObjectList getFunction()
	{
		if (function == null)
		{
			// Cached after the first lookup. A missing entry returns null and is looked up again
			// on the next call. A non-list entry fails the cast.
			function = (ObjectList)((DictionaryObject)getDirect()).getResolved(PdfName.Function);
		}

		return function;
	}

	private ObjectList extend;

	/**
	 Gets an array of two boolean values. If the first value is <b>true</b>, it extend the shading beyond the starting
	 point; if <b>false</b> (default), doesn't extend the shading. Second value similarly applies to the ending point.
	 
	 @return An array of two boolean values.
	*/
	public final ObjectList getExtend()
	{
		if (extend == null)
		{
			// Same caching as getFunction. A missing Extend entry returns null, not a pair of
			// false values.
			extend = (ObjectList)((DictionaryObject)getDirect()).getResolved(PdfName.Extend);
		}

		return extend;
	}
}
