/*
 * Stores OutlineMask entries in list order, which getValuePath in OutlineCodeDefinition treats as
 * level order, reading index level minus one to find the separator for a level.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.lib.office.project.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.lib.office.project.private_.Collections.Generic.List;

import java.util.Comparator;
import java.util.Iterator;

public class OutlineMaskCollection extends BaseCollection
{
	private final IGenericList<OutlineMask> items;

	OutlineMaskCollection()
	{
		items = new List<OutlineMask>();
	}

	OutlineMaskCollection(IGenericList<OutlineMask> items)
	{
		// Shares the caller's list, so edits made through either side show in both.
		this.items = items;
	}

	public boolean add(OutlineMask item)
	{
		items.addItem(item);
		return true;
	}

	/** 
	 Gets the element with the specified index.
	 
*/
	@Override
	public OutlineMask get(int index)
	{
		return items.getItem(index);
	}

	final OutlineMask getItemAt(int index)
	{
		return get(index);
	}

	@Override
	public Iterator<OutlineMask> iterator()
	{
		return items.iterator();
	}

	@Override
	public OutlineMask remove(int index)
	{
		// Reads the element before removeAt so the removed mask can be returned.
		OutlineMask result = items.getItem(index);
		items.removeAt(index);
		return result;
	}

	@Override
	public final int size()
	{
		return items.size();
	}

	@Override
	public void sort(Comparator comparator)
	{
		super.sort(comparator);
	}

	@Override
	Object getObjectAt(int index)
	{
		return getItemAt(index);
	}

	@Override
	public boolean add(Object item)
	{
		// Because of the cast, an argument that is not an OutlineMask throws ClassCastException.
		return add((OutlineMask)item);
	}
}
