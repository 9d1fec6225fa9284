/*
 * Holds OutlineCode entries in an ordered list behind the BaseCollection contract, with typed add,
 * get, set and field-id lookup, plus Object-typed overrides that cast and forward to them; lookups
 * scan in list order, so the first match wins.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.lib.office.project.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.lib.office.project.private_.Collections.Generic.List;
import com.belvovio.signature.internal.lib.office.project.private_.helpers.Operators;
import com.belvovio.signature.internal.lib.office.project.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.lib.office.project.private_.ms.System.Int32Extensions;
import com.belvovio.signature.internal.lib.office.project.private_.ms.System.Strings;

import java.util.Comparator;
import java.util.Iterator;

public class OutlineCodeCollection extends BaseCollection
{
	private final IGenericList<OutlineCode> items;

	OutlineCodeCollection()
	{
		items = new List<OutlineCode>();
	}

	/**
	 * Uses the given list itself, so later changes to that list show in this collection and the
	 * other way round.
	 */
	OutlineCodeCollection(IGenericList<OutlineCode> items)
	{
		this.items = items;
	}

	public boolean add(OutlineCode item)
	{
		// Any exception from the underlying list is swallowed and reported as false instead of
		// propagating.
		try
		{
			items.addItem(item);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	final OutlineCode findByFieldId(int field)
	{
		// The int is converted to text because field ids are stored as strings; the first code
		// whose id matches is returned, or null if none does.
		String nestedFieldId = Int32Extensions.toString(field);
		Iterator<OutlineCode> iterator = items.iterator();
		try
		{
			while (iterator.hasNext())
			{
				OutlineCode item = iterator.next();
				if (Strings.areEqual(item.getFieldId(), nestedFieldId))
				{
					return item;
				}
			}
			return null;
		}
		finally
		{
			// Runs both on the early return and after the loop ends.
			if (Operators.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	/** 
	 Gets the element with the specified index.
	 
*/
	@Override
	public OutlineCode get(int index)
	{
		return items.getItem(index);
	}

	OutlineCode getItemAt(int index)
	{
		return get(index);
	}

	@Override
	public Iterator<OutlineCode> iterator()
	{
		return items.iterator();
	}

	public OutlineCode set(int index, OutlineCode value)
	{
		// Returns the replaced element, read before it is overwritten.
		OutlineCode result = items.getItem(index);

		items.setItem(index, value);

		return result;
	}

	@Override
	public int size()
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
	public Object set(int index, Object value)
	{
		return set(index, (OutlineCode)value);
	}

	@Override
	public boolean add(Object item)
	{
		return add((OutlineCode)item);
	}
}
