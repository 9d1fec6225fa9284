/*
 * Groups font family items under a name, with a primary and an alternate item list, and finds a
 * primary item by its class name.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class FontFamilyGroup
{
	private String privateName;

	public final String getName()
	{
		return privateName;
	}

	public final void setName(String value)
	{
		privateName = value;
	}

	private List<FontFamilyItem> items = new List<FontFamilyItem>();
	private List<FontFamilyItem> alternateItems = new List<FontFamilyItem>();

	public final List<FontFamilyItem> getItems()
	{
		return items;
	}

	public final List<FontFamilyItem> getAlternateItems()
	{
		return alternateItems;
	}

	/**
	 * Linear scan of the primary items only, returning the first whose class name equals the given
	 * one. A null name or no match gives null, and alternate items are never searched.
	 */
	final FontFamilyItem findItem(String className)
	{
		if (className == null)
		{
			return null;
		}

		{
			Iterator<FontFamilyItem> iterator = getItems().iterator();
			try
			{
				while (iterator.hasNext())
				{
					FontFamilyItem item = iterator.next();
					if (StringHelper.areEqual(className, item.getClassName()))
					{
						return item;
					}
				}
			}
			finally
			{
				// Disposes the iterator when it supports disposal, including after the early
				// return on a match.
				if (TypeHelper.isInstance(iterator, IDisposable.class))
				{
					((IDisposable)iterator).dispose();
				}
			}
		}
		return null;
	}
}
