package com.belvovio.signature.internal.shading;

import com.belvovio.signature.internal.objects.DictionaryObject;

/**
 Common base class of the free-form and lattice shadings.
 
*/
public abstract class ShadingBase extends Shading
{
	/**
	 Initializes a new instance of the <see cref="ShadingBase"/> class.
	 
	 @param dictionary Shading dictionary.
	*/
	public ShadingBase(DictionaryObject dictionary)
	{
		// Adds no state; Shading stores the dictionary as given.
		super(dictionary);
	}
}
