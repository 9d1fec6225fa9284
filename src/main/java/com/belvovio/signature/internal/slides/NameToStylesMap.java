/*
 * Builds a lookup from each name in each named set to that set's array of string pairs.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

class NameToStylesMap
{
	private final Dictionary<String, StringPair2[]> styleMap = new Dictionary<String, StringPair2[]>();

	public NameToStylesMap(NamedItemSet[] styles)
	{
		for (final NamedItemSet itemsSet : styles)
		{
			for (final String name : itemsSet.getNames())
			{
				styleMap.set_Item(name, itemsSet.getItems());
			}
		}
	}

	public Dictionary<String, StringPair2[]> getStyleMap()
	{
		// Returns the live dictionary rather than a copy, so changes made by callers affect this
		// map.
		return styleMap;
	}
}
