/*
 * Holds an ordered, index-addressable list of strings by forwarding each operation to a
 * FloatListBuilder. getItem casts the stored element back to String, and addRange wraps a String
 * array before handing it to the list. copyFrom and copyTo both write the current elements into an
 * array starting at a given offset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections4;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public class StringCollection implements CellIterable<String>, com.belvovio.signature.internal.c.a.pd.internal.collections6.ItemCollection<String> {
	private com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder list;

	public StringCollection() {
		list = new com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder();
	}

	public String getItem(int index) {
		// The cast holds because the private list only receives String values through this class's
		// methods.
		return (String)list.get_Item(index);
	}

	public void setItem(int index, String value) {
		list.set_Item(index, value);
	}

	@Override
	public int size() {
		return list.size();
	}

	public int add(String value) {
		return list.addItem(value);
	}

	public void addRange(String[] value) {
		// A null array is rejected here, before it is wrapped.
		if (value == null) {
			throw new ArgumentNullException2("value");
		}
		list.addRange((com.belvovio.signature.internal.c.a.pd.internal.collections6.ItemCollection) ArrayHelper.wrap((Object)value));
	}

	public void clear() {
		list.clear();
	}

	public boolean contains(String value) {
		return list.contains(value);
	}

	public void copyFrom(String[] array, int index) {
		// Copies this collection's strings into the given array from index onward, by wrapping the
		// array and calling copyTo.
		copyTo(ArrayHelper.wrap((Object)array), index);
	}

	public int indexOf(String value) {
		return list.indexOf(value);
	}

	public void insert(int index, String value) {
		list.insertItem(index, value);
	}

	public boolean isFixedSize() {
		return false;
	}

	@Override
	public boolean isSynchronized() {
		return false;
	}

	public void remove(String value) {
		list.removeItem(value);
	}

	public void removeAt(int index) {
		list.removeAt(index);
	}

	@Override
	public Object getSyncRoot() {
		// The collection itself serves as its lock object.
		return this;
	}

	@Override
	public void copyTo(ArrayHelper array, int index) {
		// An empty collection returns without calling the list's copyTo, so the array and index
		// are neither written nor checked.
		if (list.size() == 0) {
			return;
		} else {
			list.copyTo(array, index);
			return;
		}
	}

	@Override
	public CellIterator iterator() {
		return list.iterator();
	}
}
