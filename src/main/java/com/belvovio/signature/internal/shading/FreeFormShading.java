package com.belvovio.signature.internal.shading;

import com.belvovio.signature.internal.objects.DictionaryObject;

/**
 Represents Type 4 shading, used for shadings composed of triangles.
 
*/
public class FreeFormShading extends ShadingBase
{
	/**
	 Gets the shading type.
	 
	 @return The shading type.
	*/
	@Override
	public int getShadingType()
	{
		// CoonsPatchShading and MeshShading derive from this class, so they are also
		// FreeFormShading instances.
		return 4;
	}

	/**
	 Initializes a new instance of the <see cref="FreeFormShading"/> class.
	 
	 @param dictionary Shading dictionary.
	*/
	public FreeFormShading(DictionaryObject dictionary)
	{
		super(dictionary);
	}
}
