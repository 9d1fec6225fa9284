/*
 * Collects NetAddress values in a list that starts out writable and can be frozen. Callers fill it
 * through add and then call makeReadOnly, which swaps the list for the view returned by
 * asReadOnly. From then on, add, clear and remove throw NotSupportedException whenever the
 * installed list reports itself read-only.
 */
package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.net.NetAddress;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.List;

public class ReadOnlyListWrapper implements IGenericCollection, IGenericEnumerable<NetAddress>
{
	/**
	 * The field is declared as the interface type so that makeReadOnly can replace the initial
	 * List with its read-only view.
	 */
	private IGenericList<NetAddress> items = new List<NetAddress>();
	
	/**
	 * The guard makes the cast to the concrete List happen only while the list reports itself
	 * writable, so that a second call leaves the installed view in place.
	 */
	public void makeReadOnly()
	{
		if(!isReadOnly())
			items = ((List)items).asReadOnly();
	}

	public void add(NetAddress v)
	{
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

	public boolean contains(NetAddress v)
	{
		return items.containsItem(v);
	}

	public void copyTo(NetAddress[] a, int i)
	{
		items.copyToTArray(a, i);
	}

	@Override
	public IGenericEnumerator<NetAddress> iterator()
	{
		return items.iterator();
	}

	public boolean remove(NetAddress v)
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
		// The read-only state is taken from whichever list is currently installed, so it follows
		// the view that makeReadOnly puts in place.
		return items.isReadOnly();
	}

	public NetAddress get(int index)
	{
		return items.get_Item(index);
	}

	/**
	 * The untyped interface methods cast to NetAddress and call the typed ones, so they keep the
	 * same read-only checks; an argument of another type fails with ClassCastException.
	 */
	@Override
	public boolean removeItem(Object o)
	{
		return remove((NetAddress) o);
	}

	@Override
	public void copyToTArray(Object[] os, int i)
	{
		copyTo((NetAddress[]) os, i);
	}

	@Override
	public boolean containsItem(Object o)
	{
		return contains((NetAddress) o);
	}

	@Override
	public void addItem(Object o)
	{
		add((NetAddress) o);
	}

}
