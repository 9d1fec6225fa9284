/*
 * Keeps ChartElementSize items in insertion order and looks one up by identifier with a linear
 * scan.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.ArrayList;

final class ItemIndex
{
	private ArrayList<ChartElementSize> items;

	ItemIndex()
	{
		this.items = new ArrayList<ChartElementSize>();
	}

	final void add(final ChartElementSize item)
	{
		ListUtil.add(this.items, item);
	}

	/**
	 * Returns the first item whose id matches by StringUtil.isEqual. Returns null when the list is
	 * empty or nothing matches.
	 */
	final ChartElementSize findById(final String id)
	{
		for (final ChartElementSize item : this.items)
		{
			final ChartElementSize i;
			if (StringUtil.isEqual((i = item).getId(), id))
			{
				return i;
			}
		}

		return null;
	}
}
