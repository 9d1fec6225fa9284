/*
 * Typed collection of AddressEntry objects that is permanently read-only: isReadOnly returns true,
 * so add, clear, remove and their untyped forwards throw NotSupportedException, while lookups,
 * copying and enumeration read the backing GenericList.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.core.platform.system.internal.collections2.GenericCollection;
import com.belvovio.signature.internal.core.platform.system.internal.collections2.GenericEnumerator;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.platform.system.internal.collections2.ObjectCollection;
import com.belvovio.signature.internal.core.platform.system.internal.enumeration.Enumerator;
import com.belvovio.signature.internal.core.platform.system.internal.exceptions.NotSupportedException;

import java.util.Iterator;

public class NetworkAdapterCollection implements
		GenericCollection<AddressEntry>, ObjectCollection
{
	/**
	 * Only add writes to this list and it always throws first, so the list stays empty through
	 * this class's methods.
	 */
	private GenericList<AddressEntry> items = new GenericList<AddressEntry>();

	public NetworkAdapterCollection()
	{
	}

	public void add(AddressEntry item)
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

	public boolean contains(AddressEntry item)
	{
		return items.containsItem(item);
	}

	public void copyTo(AddressEntry[] array, int index)
	{
		items.copyTo(array, index);
	}

	public GenericEnumerator<AddressEntry> getEnumerator()
	{
		return items.getEnumerator();
	}

	public boolean remove(AddressEntry item)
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
		return true;
	}

	public AddressEntry getItem(int index)
	{
		return items.getItem(index);
	}

	public boolean removeItem(Object item)
	{
		// A non-AddressEntry argument fails the cast with ClassCastException before the read-only
		// check in remove is reached.
		return remove((AddressEntry) item);
	}

	public void copyToArray(Object[] array, int index)
	{
		// Any Object[] that is not an AddressEntry array at runtime throws ClassCastException
		// here.
		copyTo((AddressEntry[]) array, index);
	}

	public boolean containsItem(Object item)
	{
		return contains((AddressEntry) item);
	}

	public void addItem(Object item)
	{
		add((AddressEntry) item);
	}

	@Override
	public Enumerator getEnumeratorGeneric()
	{
		return getEnumerator();
	}

	@Override
	public Iterator iterator()
	{
		// Iteration reuses getEnumerator, so for-each loops and the enumerator API see the same
		// sequence.
		return getEnumerator();
	}
}
