/*
 * Exposes a list of unicast address entries through the generic collection interfaces, passing
 * reads such as lookup, copying, iteration, count and indexed access straight to that list.
 * Because isReadOnly returns true, addItem, clear and removeItem each throw NotSupportedException,
 * so the list the constructor creates can't be changed through this class.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;

/**
 * Provides a read-only collection of UnicastIPAddressInformation objects.
 */
public class UnicastIPAddressInformationCollection
		implements IGenericCollection<UnicastIPAddressInformation>, IGenericEnumerable<UnicastIPAddressInformation> {

	/**
	 * Backing store for every read, created once in the constructor and never replaced.
	 */
	private List<UnicastIPAddressInformation> list;

	public UnicastIPAddressInformationCollection() {
		this.list = new List<UnicastIPAddressInformation>();
	}

	@Override
	public void addItem(UnicastIPAddressInformation unicastIPAddressInformation) {
		// The read-only check runs before the list is touched, so a throwing call leaves the
		// contents as they were.
		if (this.isReadOnly()) {
			throw new NotSupportedException("The collection is read-only.");
		}
		list.addItem(unicastIPAddressInformation);
	}

	@Override
	public void clear() {
		if (this.isReadOnly()) {
			throw new NotSupportedException("The collection is read-only.");
		}
		list.clear();
	}

	@Override
	public boolean containsItem(UnicastIPAddressInformation item) {
		return list.containsItem(item);
	}

	@Override
	public void copyToTArray(UnicastIPAddressInformation[] array, int arrayIndex) {
		// Any bounds or null-array checks are left to the list's own copy.
		list.copyToTArray(array, arrayIndex);
	}

	@Override
	public IGenericEnumerator<UnicastIPAddressInformation> iterator() {
		return list.iterator();
	}

	@Override
	public boolean removeItem(UnicastIPAddressInformation item) {
		// Throws before removing anything, so the false result for an absent item is never
		// reached.
		if (this.isReadOnly()) {
			throw new NotSupportedException("The collection is read-only.");
		}
		return list.removeItem(item);
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public boolean isReadOnly() {
		// Network information is readonly.
		return true;
	}

	/**
	 * Gets the unicast address information at the specified index.
	 * 
	 * @param index
	 *            An index into the collection.
	 * @return The unicast address information at the specified index.
	 */
	public UnicastIPAddressInformation get_Item(int index) {
		// No range check is done here, so an out-of-range index is handled by the list.
		return list.get_Item(index);
	}
}
