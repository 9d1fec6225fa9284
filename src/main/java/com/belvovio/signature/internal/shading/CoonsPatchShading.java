package com.belvovio.signature.internal.shading;

import com.belvovio.signature.internal.objects.DictionaryObject;

/**
 Represents Type 6 shading, used for shadings composed of Coons patches.
 
*/
public class CoonsPatchShading extends FreeFormShading
{
	/**
	 Gets the shading type.
	 
	 @return The shading type.
	*/
	@Override
	public int getShadingType()
	{
		// Extends FreeFormShading but reports 6; MeshShading in turn extends this class.
		return 6;
	}

	/**
	 Initializes a new instance of the <see cref="CoonsPatchShading"/> class.
	 
	 @param dictionary Shading dictionary.
	*/
	public CoonsPatchShading(DictionaryObject dictionary)
	{
		super(dictionary);
	}
}
