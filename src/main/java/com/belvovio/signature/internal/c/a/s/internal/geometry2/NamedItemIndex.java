/*
 * Indexes font descriptors by family name and resolves a name to a loaded result on demand.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.FontDescriptor;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.Font2;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.ItemsProvider;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.TransformContext;

class NamedItemIndex
{
	private final Dictionary<String, FontDescriptor> items;

	/**
	 * A null source throws; when several items share a family, the first seen is kept and later
	 * ones are skipped.
	 */
	public NamedItemIndex(ItemsProvider source)
	{
		if (null == source) throw new ArgumentNullException("source");

		items = new Dictionary<String, FontDescriptor>();

		for (FontDescriptor item : source.getItems())
		{
			if (!items.containsKey(item.getFamily()))
			{
				items.addItem(item.getFamily(), item);
			}
		}
	}

	/**
	 * Each lookup of a known name calls Font2.load; an unknown name returns null.
	 */
	TransformContext lookup(String name)
	{
		TransformContext result;
		if (items.containsKey(name))
		{
			result = Font2.load(items.get_Item(name));
		}
		else
		{
			result = null;
		}
		return result;
	}

}
