/*
 * Decodes by copying the whole source stream to the target unchanged, then returns a context that
 * wraps the caller's parameter dictionary rather than an empty one.
 */
package com.belvovio.signature.internal.filters3;

import com.belvovio.signature.internal.c.a.s.internal.blob.StreamCopier;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.objects.DictionaryObject;

/**
 Implements pass through filter.
 
*/
public class PassThroughFilter implements FilterDecoder
{
	@Override
	public final FilterContext decode(Stream2 src, Stream2 target, DictionaryObject parameters, int streamOffset)
	{
		StreamCopier.copyTo(src, target);
		return new FilterContext(parameters);
	}
}
