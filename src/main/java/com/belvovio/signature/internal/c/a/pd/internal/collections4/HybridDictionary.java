/*
 * Maps keys to values by passing every dictionary operation to one of two stores: a ListDictionary
 * while the map is small, and a ConverterMap once it grows past ten entries. currentStore() picks
 * whichever field is non-null. Construction fills exactly one of the two fields, and migration
 * sets the other to null. add and set check the size after each insertion and move the entries to
 * the ConverterMap when the size exceeds the threshold. No path leads back to the list, so clear
 * or remove leave the map on the ConverterMap. The caseInsensitive flag is kept so that the
 * migrated store gets the same invariant-culture comparer and hash provider.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections4;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CultureComparer;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.EntryIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ObjectDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public class HybridDictionary implements com.belvovio.signature.internal.c.a.pd.internal.collections6.ItemCollection, ObjectDictionary {
	/**
	 * The largest entry count kept in the list store. An initialSize of 10 starts with the list,
	 * and 11 starts with the ConverterMap.
	 */
	private static final int threshold = 10;
	/**
	 * Kept so that migrateToHashtable can build the same comparers again; it is read nowhere else.
	 */
	private boolean caseInsensitive;
	private com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap hashtable;
	private ListDictionary listDictionary;

	/**
	 * Returns the list while it exists and the ConverterMap otherwise; every public operation goes
	 * through this choice.
	 */
	private ObjectDictionary currentStore() {
		return (listDictionary == null) ? hashtable : listDictionary;
	}

	public HybridDictionary() {
		this(0, false);
	}

	public HybridDictionary(boolean caseInsensitive) {
		this(0, caseInsensitive);
	}

	public HybridDictionary(int initialSize) {
		this(initialSize, false);
	}

	public HybridDictionary(int initialSize, boolean caseInsensitive) {
		this.caseInsensitive = caseInsensitive;
		// Both comparers stay null unless caseInsensitive is set, and the same pair is built again
		// at migration.
		CultureComparer cmp = caseInsensitive ? CultureComparer.forInvariantCulture() : null;
		com.belvovio.signature.internal.c.a.pd.internal.collections6.CaseInsensitiveHashProvider cmp2 = caseInsensitive ? com.belvovio.signature.internal.c.a.pd.internal.collections6.CaseInsensitiveHashProvider.invariantInstance() : null;

		if (initialSize <= threshold) {
			listDictionary = new ListDictionary(cmp);
		} else {
			hashtable = new com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap(initialSize, cmp2, cmp);
		}
	}

	@Override
	public int size() {
		return currentStore().size();
	}

	@Override
	public boolean isFixedSize() {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public boolean isSynchronized() {
		return false;
	}

	@Override
	public Object get(Object key) {
		return currentStore().get(key);
	}

	@Override
	public void set(Object key, Object value) {
		currentStore().set(key, value);
		// Checked after the insertion, so the call that brings the list to its 11th entry also
		// triggers the migration.
		if (listDictionary != null && size() > threshold) {
			migrateToHashtable();
		}
	}

	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.collections6.ItemCollection keys() {
		return currentStore().keys();
	}

	@Override
	public Object getSyncRoot() {
		return this;
	}

	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.collections6.ItemCollection values() {
		return currentStore().values();
	}

	@Override
	public void add(Object key, Object value) {
		currentStore().add(key, value);
		if (listDictionary != null && size() > threshold) {
			migrateToHashtable();
		}
	}

	@Override
	public void clear() {
		currentStore().clear();
	}

	@Override
	public boolean contains(Object key) {
		return currentStore().contains(key);
	}

	@Override
	public void copyTo(ArrayHelper array, int index) {
		currentStore().copyTo(array, index);
	}

	@Override
	public EntryIterator iterator() {
		return currentStore().iterator();
	}

	public CellIterable asEnumerable() {
		// The anonymous iterable calls currentStore() on each iterator() call, so it follows a
		// migration that happens after asEnumerable returns.
		return new CellIterable() {
			@Override
			public CellIterator iterator() {
				return currentStore().iterator();
			}
		};
	}

	@Override
	public void remove(Object key) {
		currentStore().remove(key);
	}

	// ----------helper functions

	private void migrateToHashtable() {
		CultureComparer cmp = caseInsensitive ? CultureComparer.forInvariantCulture() : null;
		com.belvovio.signature.internal.c.a.pd.internal.collections6.CaseInsensitiveHashProvider cmp2 = caseInsensitive ? com.belvovio.signature.internal.c.a.pd.internal.collections6.CaseInsensitiveHashProvider.invariantInstance() : null;
		// Built from the list's current entries, so this must run before the list is cleared on
		// the next line.
		hashtable = new com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap(listDictionary, cmp2, cmp);
		listDictionary.clear();
		// With listDictionary null, currentStore() returns the ConverterMap for the rest of this
		// object's life.
		listDictionary = null;
	}
}
