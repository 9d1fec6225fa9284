/*
 * Keeps key/value pairs both in a keyed table for lookups and in a list of boxed DictionaryEntry
 * objects that records their position, so entries can be reached by key or by index. Every
 * mutating method calls checkReadOnly first and then updates both structures. get and contains
 * read only the table, while size, index access, iteration and the key and value views read only
 * the list. indexOf finds the position of an existing key by a linear scan that honors the
 * optional comparer. asReadOnly returns a second object over the same two structures with the
 * read-only flag set. The nested iterator and view classes unbox list elements into entries, keys
 * or values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections4;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.EntryIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ObjectDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.SerializationInfo;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.StreamingContext;

public class OrderedDictionary implements EventNameSet, CellIterable, com.belvovio.signature.internal.c.a.pd.internal.collections6.ItemCollection, ObjectDictionary, com.belvovio.signature.internal.c.a.pd.internal.serialization.CustomSerializable, com.belvovio.signature.internal.c.a.pd.internal.serialization.DeserializationCallback {
	/**
	 * Negative capacities are clamped to zero; this value is only used to size the two stores
	 * during construction.
	 */
	private int capacity;
	private com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap table;
	private com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder entries;
	private boolean readOnly;
	/**
	 * The comparer constructors also hand this to the table, so list scans in indexOf and table
	 * lookups match keys the same way.
	 */
	private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.EqualityComparer comparer;
	private SerializationInfo serializationInfo;

	public OrderedDictionary() {
		entries = new com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder();
		table = new com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap();
	}

	public OrderedDictionary(int capacity) {
		// For example, a capacity of -5 becomes 0 before either store is sized.
		this.capacity = (capacity < 0) ? 0 : capacity;
		entries = new com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder(this.capacity);
		table = new com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap(this.capacity);
	}

	public OrderedDictionary(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.EqualityComparer comparer) {
		entries = new com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder();
		table = new com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap(comparer);
		this.comparer = comparer;
	}

	public OrderedDictionary(int capacity, com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.EqualityComparer comparer) {
		this.capacity = (capacity < 0) ? 0 : capacity;
		entries = new com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder(this.capacity);
		table = new com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap(this.capacity, comparer);
		this.comparer = comparer;
	}

	protected OrderedDictionary(SerializationInfo serializationInfo, StreamingContext context) {
		this.serializationInfo = serializationInfo;
	}

	/**
	 * OnDeserialization method is not supported
	 */
	@Override
	public void onDeserialization(Object sender) {
		throw new NotSupportedException2();
	}

	/**
	 * GetObjectData method is not supported
	 */
	@Override
	public void getObjectData(SerializationInfo info, StreamingContext context) {
		throw new NotSupportedException2();
	}

	@Override
	public int size() {
		return entries.size();
	}

	@Override
	public boolean isSynchronized() {
		return entries.isSynchronized();
	}

	@Override
	public Object getSyncRoot() {
		return entries.getSyncRoot();
	}

	@Override
	public void copyTo(ArrayHelper array, int index) {
		entries.copyTo(array, index);
	}

	@Override
	public boolean isFixedSize() {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return readOnly;
	}

	@Override
	public Object get(Object key) {
		return table.get(key);
	}

	@Override
	public void set(Object key, Object value) {
		checkReadOnly();

		// An existing key keeps its position, and its entry is replaced at the index found by
		// indexOf. A new key is appended at the end of the list.
		if (table.contains(key)) {
			int index = indexOf(key);
			entries.set_Item(index, TypeConverter.box(new com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry(key, value)));
		} else {
			entries.addItem((TypeConverter.box(new com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry(key, value))));
		}
		// The table is written in both branches, so a lookup by key returns the new value.
		table.set(key, value);
	}

	@Override
	public Object getByIndex(int index) {
		// Index order is list order. Index 0 holds the earliest appended entry, or the entry most
		// recently inserted at position 0.
		return TypeConverter.unbox(entries.get_Item(index), com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry.class).getValue();
	}

	@Override
	public void setByIndex(int index, Object value) {
		checkReadOnly();
		// The entry comes from copy(), gets the new value and is boxed back into the same slot.
		// Its key is unchanged, so the table is updated under that key.
		com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry entry = TypeConverter.unbox(entries.get_Item(index), com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry.class).copy();
		entry.setValue(value);
		entries.set_Item(index, TypeConverter.box(entry));
		table.set(entry.getKey(), value);
	}

	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.collections6.ItemCollection keys() {
		// The view holds this object's entry list itself, not a snapshot, so it shows later
		// additions and removals.
		return new DictionaryView(entries, true);
	}

	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.collections6.ItemCollection values() {
		return new DictionaryView(entries, false);
	}

	@Override
	public void add(Object key, Object value) {
		checkReadOnly();
		// The table is updated first, so if adding the key there throws, no entry reaches the
		// list.
		table.add(key, value);
		entries.addItem((TypeConverter.box(new com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry(key, value))));
	}

	@Override
	public void clear() {
		checkReadOnly();
		table.clear();
		entries.clear();
	}

	@Override
	public boolean contains(Object key) {
		return table.contains(key);
	}

	@Override
	public EntryIterator iterator() {
		return new DictionaryIterator(entries.iterator());
	}

	@Override
	public void remove(Object key) {
		checkReadOnly();
		// Removing an absent key does nothing. The table removal comes first, but indexOf scans
		// only the list, so the position is still found.
		if (table.contains(key)) {
			table.remove(key);
			int index = indexOf(key);
			entries.removeAt(index);
		}
	}

	// ------------helper methods

	private int indexOf(Object obj) {
		// Linear in the entry count: each element is unboxed in turn until a key matches, and -1
		// is returned if none does.
		for (int i = 0; i < entries.size(); i++) {
			com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry entry = TypeConverter.unbox(entries.get_Item(i), com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry.class).copy();
			// Uses the comparer when one was supplied, otherwise equals on the stored key.
			if (comparer != null ? comparer.areEqual(entry.getKey(), obj) : entry.getKey().equals(obj)) {
				return i;
			}
		}
		return -1;
	}

	private void checkReadOnly() {
		if (readOnly) {
			throw new NotSupportedException2("Collection is read only");
		}
	}

	// ------------additional methods

	public OrderedDictionary asReadOnly() {
		// The clone shares the entry list and table rather than copying them. Later changes made
		// through this dictionary show through the read-only one, while the clone's own mutators
		// throw.
		OrderedDictionary clone = new OrderedDictionary();
		clone.entries = this.entries;
		clone.table = this.table;
		clone.comparer = this.comparer;
		clone.readOnly = true;
		return clone;
	}

	@Override
	public void insert(int index, Object key, Object value) {
		checkReadOnly();
		// As in add, the table is updated before the list. index is a list position, so inserting
		// at 0 puts the entry first in both iteration and index order.
		table.add(key, value);
		entries.insertItem(index, TypeConverter.box(new com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry(key, value)));
	}

	@Override
	public void removeAt(int index) {
		checkReadOnly();

		// The entry is read before its slot is removed, because its key is needed afterwards to
		// remove it from the table.
		com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry entry = TypeConverter.unbox(entries.get_Item(index), com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry.class).copy();

		entries.removeAt(index);
		table.remove(entry.getKey());
	}

	/**
	 * Wraps the list's iterator: next returns the boxed element as stored, and getEntry also
	 * advances the underlying iterator and unboxes that element into a DictionaryEntry.
	 */
	private static class DictionaryIterator implements EntryIterator, CellIterator {
		private CellIterator enumerator;

		public DictionaryIterator(CellIterator enumerator) {
			this.enumerator = enumerator;
		}

		@Override
		public boolean hasNext() {
			return enumerator.hasNext();
		}

		@Override
		public void reset() {
			enumerator.reset();
		}

		@Override
		public Object next() {
			return enumerator.next();
		}

		@Override
		public com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry getEntry() {
			return TypeConverter.unbox(enumerator.next(), com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry.class);
		}

		@Override
		public Object getKey() {
			return getEntry().getKey();
		}

		@Override
		public Object getValue() {
			return getEntry().getValue();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * A projection of the entry list that yields keys when returnKeys is true and values
	 * otherwise, reading the shared list on every call.
	 */
	private static class DictionaryView implements com.belvovio.signature.internal.c.a.pd.internal.collections6.ItemCollection {
		private com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder list;
		private boolean returnKeys;

		public DictionaryView(com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder list, boolean returnKeys) {
			this.list = list;
			this.returnKeys = returnKeys;
		}

		@Override
		public int size() {
			return list.size();
		}

		@Override
		public boolean isSynchronized() {
			return false;
		}

		@Override
		public Object getSyncRoot() {
			return list.getSyncRoot();
		}

		@Override
		public void copyTo(ArrayHelper array, int index) {
			// Writes one element per entry, starting at index. With index 2 and three entries,
			// slots 2, 3 and 4 receive the keys or values in list order.
			for (int i = 0; i < list.size(); i++) {
				com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry entry = TypeConverter.unbox(list.get_Item(i), com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry.class).copy();
				if (returnKeys) {
					array.setValue(entry.getKey(), index+i);
				} else {
					array.setValue(entry.getValue(), index+i);
				}
			}
		}

		@Override
		public CellIterator iterator() {
			return new ViewIterator(list.iterator(), returnKeys);
		}

		private static class ViewIterator implements CellIterator {
			private boolean returnKeys;
			private CellIterator enumerator;

			public ViewIterator(CellIterator enumerator, boolean returnKeys) {
				this.enumerator = enumerator;
				this.returnKeys = returnKeys;
			}

			@Override
			public Object next() {
				// Unboxes the next list element and returns its key or its value, depending on
				// returnKeys.
				com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry entry = TypeConverter.unbox(enumerator.next(), com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry.class).copy();
				return (returnKeys ? entry.getKey() : entry.getValue());
			}

			@Override
			public boolean hasNext() {
				return enumerator.hasNext();
			}

			@Override
			public void reset() {
				enumerator.reset();
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		}
	}
}
