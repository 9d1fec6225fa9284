/*
 * Keeps OutlineCodeDefinition entries in an ordered list behind the BaseCollection contract, with
 * typed add, get, remove and field-id lookup, plus Object-typed overrides that cast and forward to
 * them. Sorting always orders by field id, and toList builds its result from the new List made by
 * copyItems.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.lib.office.project.private_.Collections.Generic.List;
import com.belvovio.signature.internal.lib.office.project.private_.helpers.Operators;
import com.belvovio.signature.internal.lib.office.project.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.lib.office.project.private_.ms.System.Int32Extensions;
import com.belvovio.signature.internal.lib.office.project.private_.ms.System.Strings;

import java.util.Comparator;
import java.util.Iterator;

public class OutlineCodeDefinitionCollection extends BaseCollection
{
	private final List<OutlineCodeDefinition> items;

	OutlineCodeDefinitionCollection()
	{
		items = new List<OutlineCodeDefinition>();
	}

	OutlineCodeDefinitionCollection(List<OutlineCodeDefinition> items)
	{
		// Wraps the given items in a new List instead of keeping the caller's list object.
		this.items = new List<OutlineCodeDefinition>(items);
	}

	public boolean add(OutlineCodeDefinition item)
	{
		items.addItem(item);
		return true;
	}

	final OutlineCodeDefinition findByFieldId(int field)
	{
		// Field ids are stored as strings, so the int is converted to text first; the first
		// definition whose id matches is returned, or null when none does.
		String nestedFieldId = Int32Extensions.toString(field);
		Iterator<OutlineCodeDefinition> iterator = items.iterator();
		try
		{
			while (iterator.hasNext())
			{
				OutlineCodeDefinition item = iterator.next();
				if (Strings.areEqual(item.getFieldId(), nestedFieldId))
				{
					return item;
				}
			}
			return null;
		}
		finally
		{
			// Runs on both the early return and the normal end of the loop.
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
	public OutlineCodeDefinition get(int index)
	{
		return items.getItem(index);
	}

	final OutlineCodeDefinition getItemAt(int index)
	{
		return get(index);
	}

	@Override
	public Iterator<OutlineCodeDefinition> iterator()
	{
		return items.iterator();
	}

	@Override
	public OutlineCodeDefinition remove(int index)
	{
		// The element is fetched first so it can be returned after removal; removal goes by the
		// item, not by the index.
		OutlineCodeDefinition result = items.getItem(index);
		items.removeItem(result);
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
		// The comparator argument is not used; FieldIdComparer puts null definitions first and
		// then compares the field id strings.
		items.sort(new OutlineCodeDefinition.FieldIdComparer());
	}

	/** 
	 Returns a copy of the collection items as a list.
	 
*/
	public final java.util.List<OutlineCodeDefinition> toList()
	{
		return List.toJavaList(copyItems());
	}

	List<OutlineCodeDefinition> copyItems()
	{
		return new List<OutlineCodeDefinition>(items);
	}

	@Override
	Object getObjectAt(int index)
	{
		return getItemAt(index);
	}

	@Override
	public boolean add(Object item)
	{
		// Because of the cast, an argument that is not an OutlineCodeDefinition throws
		// ClassCastException.
		return add((OutlineCodeDefinition)item);
	}
}
