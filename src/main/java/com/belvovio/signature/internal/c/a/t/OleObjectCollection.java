package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.lib.office.project.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.lib.office.project.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.lib.office.project.private_.Collections.Generic.List;
import com.belvovio.signature.internal.lib.office.project.private_.helpers.Operators;
import com.belvovio.signature.internal.lib.office.project.private_.ms.System.IDisposable;

import java.util.Iterator;

/** 
 Represents collection of embedded OLE objects.
 
*/
public final class OleObjectCollection extends BaseCollection<OleObject>
{
	/**
	 Initializes a new empty collection.
	 
*/
	OleObjectCollection()
	{
		setArchivedItems(new List());
		setFallbackItems(new List());
	}

	private final IGenericList<OleObject> items = new List<OleObject>();
	private IGenericList<OleObject> fallbackItems;
	private IGenericList<OleObject> archivedItems;

	/** 
	 Adds an OLE object to the collection.
	 
	 @param item OLE object.
	*/
	@Override
	public boolean add(OleObject item)
	{
		if (item == null)
		{
			throw new NullPointerException(StringExtensions.decode(new byte[]{}));
		}

		getFallbackItems().addItem(item);
		return true;
	}

	final void addRange(IGenericEnumerable<OleObject> collection)
	{
		Iterator<OleObject> iterator = collection.iterator();
		try
		{
			while (iterator.hasNext())
			{
				OleObject item = iterator.next();
				items.addItem(item);
			}
		}
		finally
		{
			if (Operators.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	/** 
	 Removes all elements from the collection.
	 
	*/
	@Override
	public final void clear()
	{
		Iterator<OleObject> iterator = items.iterator();
		try
		{
			while (iterator.hasNext())
			{
				OleObject item = iterator.next();
				getArchivedItems().addItem(item);
			}
		}
		finally
		{
			if (Operators.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}

		items.clear();
		getFallbackItems().clear();
	}

	/** 
	 Gets the element with the specified index.
	 
	 @param index The zero-based index of the element to get.
	 @return Specified element.
	*/
	@Override
	public OleObject get(int index)
	{
		return items.getItem(index);
	}

	final IGenericList<OleObject> getFallbackItems()
	{
		return fallbackItems;
	}

	private void setFallbackItems(IGenericList<OleObject> value)
	{
		fallbackItems = value;
	}

	final OleObject findById(int id)
	{
		Iterator<OleObject> iterator = items.iterator();
		try
		{
			while (iterator.hasNext())
			{
				OleObject item = iterator.next();
				if (item.getId() == id)
				{
					return item;
				}
			}
		}
		finally
		{
			if (Operators.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}

		Iterator<OleObject> fallbackIterator = getFallbackItems().iterator();
		try
		{
			while (fallbackIterator.hasNext())
			{
				OleObject item = fallbackIterator.next();
				if (item.getId() == id)
				{
					return item;
				}
			}
		}
		finally
		{
			if (Operators.is(fallbackIterator, IDisposable.class))
			{
				((IDisposable)fallbackIterator).dispose();
			}
		}

		return null;
	}

	/** 
	 Gets a value indicating the number of elements contained in the collection.
	 
	*/
	@Override
	public int size()
	{
		return items.size();
	}

	final IGenericList<OleObject> getArchivedItems()
	{
		return archivedItems;
	}

	private void setArchivedItems(IGenericList<OleObject> value)
	{
		archivedItems = value;
	}

	List<OleObject> copyItems()
	{
		return new List<OleObject>(items);
	}

	/** 
	 Returns a copy of the collection items as a list.
	 
	*/
	public final java.util.List<OleObject> toList()
	{
		return List.toJavaList(copyItems());
	}
}
