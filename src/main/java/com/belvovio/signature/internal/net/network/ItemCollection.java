/*
 * Typed collection of IpStatistics that reports itself read-only at all times, so add, clear and
 * remove, and their untyped forwards addItem and removeItem, each throw NotSupportedException
 * before touching the list. Reads such as contains, getItem, copyTo and enumeration go straight to
 * the backing GenericList.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.core.platform.system.internal.collections2.GenericCollection;
import com.belvovio.signature.internal.core.platform.system.internal.collections2.GenericEnumerator;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.platform.system.internal.collections2.ObjectCollection;
import com.belvovio.signature.internal.core.platform.system.internal.enumeration.Enumerator;
import com.belvovio.signature.internal.core.platform.system.internal.exceptions.NotSupportedException;

import java.util.Iterator;

public class ItemCollection implements
		GenericCollection<IpStatistics>, ObjectCollection
{
	/**
	 * Only add writes here, and add always throws first, so through this class's methods the list
	 * stays empty.
	 */
	private GenericList<IpStatistics> items = new GenericList<IpStatistics>();

	public void add(IpStatistics item)
	{
		if (isReadOnly())
		{
			throw new NotSupportedException("The collection is read-only.");
		}
		items.addItem(item);
	}

	public void clear()
	{
		if (isReadOnly())
		{
			throw new NotSupportedException("The collection is read-only.");
		}
		items.clear();
	}

	public boolean contains(IpStatistics item)
	{
		return items.containsItem(item);
	}

	public void copyTo(IpStatistics[] array, int index)
	{
		items.copyTo(array, index);
	}

	public GenericEnumerator<IpStatistics> getEnumerator()
	{
		return items.getEnumerator();
	}

	public boolean remove(IpStatistics item)
	{
		if (isReadOnly())
		{
			throw new NotSupportedException("The collection is read-only.");
		}
		return items.removeItem(item);
	}

	public int size()
	{
		return items.size();
	}

	/**
	 * Fixed at true, unlike AddressCollection, which asks its backing list.
	 */
	public boolean isReadOnly()
	{
		return true;
	}

	public IpStatistics getItem(int index)
	{
		return items.getItem(index);
	}

	public boolean removeItem(Object item)
	{
		return remove((IpStatistics) item);
	}

	public void copyToArray(Object[] array, int index)
	{
		// The array must be an IpStatistics array at runtime; any other Object[] throws
		// ClassCastException at this cast.
		copyTo((IpStatistics[]) array, index);
	}

	public boolean containsItem(Object item)
	{
		return contains((IpStatistics) item);
	}

	public void addItem(Object item)
	{
		add((IpStatistics) item);
	}

	@Override
	public Enumerator getEnumeratorGeneric()
	{
		return getEnumerator();
	}

	@Override
	public Iterator iterator()
	{
		// Returns the same enumerator as getEnumerator, so for-each loops and the enumerator API
		// walk the list the same way.
		return getEnumerator();
	}
}
