package com.belvovio.signature.internal.filters3;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.objects.DictionaryObject;

/**
 Represents no operation filter.
 
*/
public class NoOpImageFilter implements FilterDecoder
{
	/**
	 Does nothing.
	 
	 @param source source stream
	 @param destination target stream
	 @param parms filter parameters
	 @return always null
	*/
	@Override
	public final FilterContext decode(Stream2 source, Stream2 destination, DictionaryObject parms, int from)
	{
		// Produces no output and a null context, whatever the source holds.
		return null;
	}
}
