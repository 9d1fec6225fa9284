package com.belvovio.signature.internal.filters3;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.objects.DictionaryObject;

/**
 Implements PDF filter.
 
*/
public interface FilterDecoder
{
	/**
	 Decodes source content.
	 
	 @param source source stream
	 @param destination where to place decoded content
	 @param parms filter parameters
	 @return new filtering context by supplied source stream
	*/
	FilterContext decode(Stream2 source, Stream2 destination, DictionaryObject parms, int length);
}
