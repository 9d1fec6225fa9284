/*
 * Holds one list of presentation items, created once and handed out directly for in-place changes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

class PresentationContext3
{
	private final List<PresentationItem> items = new List<PresentationItem>();

	public final List<PresentationItem> getItems()
	{
		return items;
	}
}
