package com.belvovio.signature.internal.shading;

import com.belvovio.signature.internal.objects.DictionaryObject;

/**
 Represents Type 5 shading, used for lattice-form shadings composed of triangles.
 
*/
public class LatticeShading extends ShadingBase
{
	/**
	 Gets the shading type.
	 
	 @return The shading type.
	*/
	@Override
	public int getShadingType()
	{
		// Must match the createShading branch for 5; adds nothing beyond ShadingBase.
		return 5;
	}

	/**
	 Initializes a new instance of the <see cref="LatticeShading"/> class.
	 
	 @param dictionary Shading dictionary.
	*/
	public LatticeShading(DictionaryObject dictionary)
	{
		super(dictionary);
	}
}
