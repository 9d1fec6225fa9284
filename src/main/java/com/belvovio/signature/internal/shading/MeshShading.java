package com.belvovio.signature.internal.shading;

import com.belvovio.signature.internal.objects.DictionaryObject;

/**
 Represents Type 7 shading, used for shadings composed of tensor-product patches.
 
*/
public class MeshShading extends CoonsPatchShading
{
	/**
	 Gets the shading type.
	 
	 @return The shading type.
	*/
	@Override
	public int getShadingType()
	{
		// Because of the inheritance chain, a type 7 shading is also a CoonsPatchShading and a
		// FreeFormShading.
		return 7;
	}

	/**
	 Initializes a new instance of the <see cref="MeshShading"/> class.
	 
	 @param dictionary Shading dictionary.
	*/
	public MeshShading(DictionaryObject dictionary)
	{
		super(dictionary);
	}
}
