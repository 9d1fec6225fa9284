/*
 * Exposes a private list of NetworkInfoItem values through the IGenericCollection and
 * IGenericEnumerable interfaces. Because isReadOnly returns true, add, clear and remove always
 * throw NotSupportedException, so the list stays empty and size, contains, get, copyTo and the
 * iterator all report on an empty collection.
 */
package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.List;

public class ReadOnlyCollection2 implements IGenericCollection, IGenericEnumerable<NetworkInfoItem>
{
	private List<NetworkInfoItem> items = new List<NetworkInfoItem>();

	public void add(NetworkInfoItem v)
	{
		// The check comes before the list is touched, so a rejected call leaves the contents
		// unchanged.
		if(isReadOnly())
		throw new NotSupportedException("The collection is read-only.");
		items.addItem(v);
	}

	@Override
	public void clear()
	{
		if(isReadOnly())
		throw new NotSupportedException("The collection is read-only.");
		items.clear();
	}

	public boolean contains(NetworkInfoItem v)
	{
		return items.containsItem(v);
	}

	public void copyTo(NetworkInfoItem[] a, int i)
	{
		items.copyToTArray(a, i);
	}

	@Override
	public IGenericEnumerator<NetworkInfoItem> iterator()
	{
		return items.iterator();
	}

	public boolean remove(NetworkInfoItem v)
	{
		if(isReadOnly())
		throw new NotSupportedException("The collection is read-only.");
		return items.removeItem(v);
	}

	@Override
	public int size()
	{
		return items.size();
	}

	@Override
	public boolean isReadOnly()
	{
		return true;
	}

	public NetworkInfoItem get(int index)
	{
		return items.get_Item(index);
	}

	/**
	 * The untyped interface methods cast to NetworkInfoItem and call the typed ones, so they keep
	 * the same read-only checks; an argument of another type fails with ClassCastException.
	 */
	@Override
	public boolean removeItem(Object o)
	{
		return remove((NetworkInfoItem) o);
	}

	@Override
	public void copyToTArray(Object[] os, int i)
	{
		copyTo((NetworkInfoItem[]) os, i);
	}

	@Override
	public boolean containsItem(Object o)
	{
		return contains((NetworkInfoItem) o);
	}

	@Override
	public void addItem(Object o)
	{
		add((NetworkInfoItem) o);
	}

}
