package com.belvovio.signature.internal.filters3;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.objects.DictionaryObject;

/**
 Does not perform filtering.
 
*/
public class NullFilter implements FilterDecoder
{
	/**
	 Does nothing.
	 
	 @param source source stream
	 @param destination target stream
	 @param parms filter parameters
	 @return always null
	*/
	@Override
	public final FilterContext decode(Stream2 source, Stream2 destination, DictionaryObject parms, int streamOffset)
	{
		// Leaves destination untouched and returns null, so callers receive no context.
		return null;
	}
}
