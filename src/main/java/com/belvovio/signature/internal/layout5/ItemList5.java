/*
 * Keeps Document2 items in a list used as a stack: add pushes, peek and pop act on the last item,
 * and removeFrom cuts the list from an index to the end. The remaining members delegate to the
 * backing ArrayList.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

/// <summary>
/// Document items collection.
/// </summary>
final class ItemList5
{
	private ArrayList<Document2> items = new ArrayList<Document2>();

	final void add(Document2 item)
	{
		ListUtil.add(items, item);
	}

	final Document2 peek()
	{
		items.size();
		// On an empty list the index is -1 and get throws, so callers must check isEmpty first;
		// the same holds for pop.
		return items.get(items.size() - 1);
	}

	final void pop()
	{
		items.size();
		items.remove(items.size() - 1);
	}

	final void removeFrom(int atIndex)
	{
		items.size();
		// Removes size minus atIndex items. With 5 items and atIndex 2, indices 2, 3 and 4 are
		// dropped.
		ListUtil.removeRange(items, atIndex, items.size() - atIndex);
	}

	final void remove(Document2 item)
	{
		// ArrayList removes only the first element equal to the item.
		items.remove(item);
	}

	final void insert(int atIndex, Document2 item)
	{
		items.size();
		items.add(atIndex, item);
	}

	final void clear()
	{
		items.clear();
	}

	final boolean isEmpty()
	{
		if (items.size() == 0)
		{
			return true;
		}
		return false;
	}

	final int indexOf(Document2 item)
	{
		return items.indexOf(item);
	}

	final boolean contains(Document2 item)
	{
		return items.contains(item);
	}

	final int getCount()
	{
		return items.size();
	}

	final Document2 getItem(int index)
	{
		return items.get(index);
	}
	final void setItem(int index, Document2 value)
	{
		items.set(index, value);
	}
}
