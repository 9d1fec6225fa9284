/*
 * Copies shred settings both ways between IShredTransition and IndexTypePair, mapping type to
 * direction and index to pattern; only applyTransition skips a null source.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.IndexTypePair;

class ShredTransitionMapper
{
	public static void applyTransition(IShredTransition dst, IndexTypePair src)
	{
		if (src == null)
		{
			return;
		}
		
		dst.setDirection(src.getType());
		dst.setPattern(src.getIndex());
	}
	
	public static void extractTransition(IShredTransition src, IndexTypePair dst)
	{
		dst.setType(src.getDirection());
		dst.setIndex(src.getPattern());
	}
}
