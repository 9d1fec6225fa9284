package com.belvovio.signature.internal.shading;

import com.belvovio.signature.internal.objects.DictionaryObject;

/**
 Represents Type 1 shading, which smoothly varies colors over two-dimensional area, using a mathematical function to
 calculate colors for each point.
 
*/
public class FunctionShading extends Shading
{
	/**
	 Gets the shading type.
	 
	 @return The shading type.
	*/
	@Override
	public int getShadingType()
	{
		// Must stay equal to the ShadingType value that createShading maps to this class.
		return 1;
	}

	/**
	 Initializes a new instance of the <see cref="FunctionShading"/> class.
	 
	 @param dictionary Shading dictionary.
	*/
	public FunctionShading(DictionaryObject dictionary)
	{
		super(dictionary);
	}
}
