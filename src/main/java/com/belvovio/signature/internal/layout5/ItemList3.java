package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

/**
 * Holds border entries that can be read by plain index or, for a negative index, by counting back
 * through each entry's position.
 */
final class ItemList3
{
	private ArrayList<CellBorderInfo> items = new ArrayList<CellBorderInfo>();

	/**
	 Returns the element at index. For a negative index, the index is advanced by each element's position,
	 starting from the first element, and the element at which it reaches zero is returned; otherwise null.
	*/
	final CellBorderInfo get(int index)
	{
		if (index >= 0)
		{
			return items.get(index);
		}
		for (int i = 0; i < items.size(); i++)
		{
			CellBorderInfo cb = items.get(i);
			if (index == 0)
			{
				return cb;
			}
			// Example: index -3 with positions 1 and 2 reaches 0 after the second entry, so the
			// third is returned; going past zero returns null.
			index += cb.position;
			if (index > 0)
			{
				break;
			}
		}
		return null;
	}

	final void add(CellBorderInfo borderInfo)
	{
		ListUtil.add(items, borderInfo);
	}
}
