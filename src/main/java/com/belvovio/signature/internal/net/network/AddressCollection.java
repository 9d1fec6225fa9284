/*
 * Holds IP addresses in a list that starts writable and can be switched to read-only with
 * makeReadOnly, after which add, clear and remove throw NotSupportedException. The untyped
 * ObjectCollection methods cast their arguments and forward to the typed ones, so each read-only
 * check lives in one place.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.core.platform.system.internal.collections2.GenericCollection;
import com.belvovio.signature.internal.core.platform.system.internal.collections2.GenericEnumerator;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.platform.system.internal.collections2.IndexedCollection;
import com.belvovio.signature.internal.core.platform.system.internal.collections2.ObjectCollection;
import com.belvovio.signature.internal.core.platform.system.internal.enumeration.Enumerator;
import com.belvovio.signature.internal.core.platform.system.internal.exceptions.NotSupportedException;
import com.belvovio.signature.internal.core.platform.system.internal.net.IpAddress;

import java.util.Iterator;

public class AddressCollection implements
		GenericCollection<IpAddress>, ObjectCollection
{
	/**
	 * Declared as IndexedCollection so it can hold either the original GenericList or the
	 * read-only view that replaces it.
	 */
	private IndexedCollection<IpAddress> items = new GenericList<IpAddress>();

	public void makeReadOnly()
	{
		// The guard keeps the cast to GenericList to the case where items is still the writable
		// original; once the swapped-in view reports read-only, further calls do nothing.
		if (!isReadOnly())
		{
			this.items = ((GenericList<IpAddress>) this.items).asReadOnly();
		}
	}

	public void add(IpAddress item)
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

	public boolean contains(IpAddress item)
	{
		return items.containsItem(item);
	}

	public void copyTo(IpAddress[] array, int index)
	{
		items.copyTo(array, index);
	}

	public GenericEnumerator<IpAddress> getEnumerator()
	{
		return items.getEnumerator();
	}

	public boolean remove(IpAddress item)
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

	public boolean isReadOnly()
	{
		return items.isReadOnly();
	}

	public IpAddress getItem(int index)
	{
		return items.getItem(index);
	}

	public boolean removeItem(Object item)
	{
		// An argument that is not an IpAddress fails here with ClassCastException before the
		// read-only check in remove runs.
		return remove((IpAddress) item);
	}

	public void copyToArray(Object[] array, int index)
	{
		copyTo((IpAddress[]) array, index);
	}

	public boolean containsItem(Object item)
	{
		return contains((IpAddress) item);
	}

	public void addItem(Object item)
	{
		add((IpAddress) item);
	}

	@Override
	public Enumerator getEnumeratorGeneric()
	{
		return getEnumerator();
	}


	@Override
	public Iterator iterator()
	{
		return getEnumerator();
	}
}
