package com.belvovio.signature.internal.filters3;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.objects.DictionaryObject;

/**
 Represents no operation filter.
 
*/
public class NoOpRunLengthFilter implements FilterDecoder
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
		// Destination receives no bytes, and the result is null for every input.
		return null;
	}
}
