package com.belvovio.signature.internal.filters3;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.objects.DictionaryObject;

/**
 Represents no operation filter.
 
*/
public class NoOpDecodeFilter implements FilterDecoder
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
		// Writes nothing to destination; the returned context is null, never an empty one.
		return null;
	}
}
