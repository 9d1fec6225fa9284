package com.belvovio.signature.internal.shading;

import com.belvovio.signature.internal.objects.DictionaryObject;

/**
 Represents Type 3 shading, which defines a color blend that varies along the path between two circles.
 
*/
public class RadialShading extends AxialShading
{
	/**
	 Gets the shading type.
	 
	 @return The shading type.
	*/
	@Override
	public int getShadingType()
	{
		// Overrides only the type; Function and Extend lookups are inherited from AxialShading.
		return 3;
	}

	/**
	 Initializes a new instance of the <see cref="RadialShading"/> class.
	 
	 @param dictionary Shading dictionary.
	*/
	public RadialShading(DictionaryObject dictionary)
	{
		super(dictionary);
	}
}
