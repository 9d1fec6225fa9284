/*
 * Keeps key/value pairs in two parallel arrays sorted by a comparator, finds keys by binary
 * search, and shifts entries to insert or remove them. Each insert, removal and clear bumps a
 * version counter. Enumerators record that counter when they are created and check it on each
 * hasNext and reset, so changing the list during a walk makes them throw. The key and value views
 * are read-only lists over the same arrays, built lazily and then reused. Capacity grows through
 * ensureCapacity, which calls setCapacity.
 */
package com.belvovio.signature.internal.c.a.e.system.collections.generic;

import com.belvovio.signature.internal.c.a.e.internal.helpers.ObjectEquality;
import com.belvovio.signature.internal.c.a.e.internal.comparers.DefaultComparers;
import com.belvovio.signature.internal.c.a.e.internal.comparers.DefaultEqualityComparers;
import com.belvovio.signature.internal.c.a.e.internal.casting.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.Struct;
import com.belvovio.signature.internal.c.a.e.system.collections.DictionaryEntry;
import com.belvovio.signature.internal.c.a.e.system.collections.IDictionaryEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.IEnumerator;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.KeyNotFoundException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.NotSupportedException;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Invariant: the first count slots of keys hold non-null keys in strictly ascending comparer
 * order, and values[i] always belongs to keys[i]. addItem keeps this by rejecting duplicates and
 * inserting at the binary-search insertion point.
 */
public class SortedList<TKey, TValue>
		implements IGenericCollection, IGenericDictionary, IGenericEnumerable<KeyValuePair<TKey, TValue>> {

	// Fields
	private static Object[] emptyKeys = new Object[0];
	private static Object[] emptyValues = new Object[0];

	/**
	 * Only slots 0 to count-1 are live. The rest are spare capacity, and removeAt nulls the slot
	 * it frees.
	 */
	private Object[] keys;
	private Object[] values;
	private int count;
	/**
	 * Incremented by insertAt, removeAt and clear; setCapacity leaves it unchanged. Enumerators
	 * compare against it to detect changes.
	 */
	private int version;
	private Comparator<TKey> comparer;
	/**
	 * Created on the first getKeys call and then reused, so every caller gets the same view
	 * object.
	 */
	private KeyCollection<TKey, TValue> keyList;
	private ValueCollection<TKey, TValue> valueList;
	private final Object syncRoot = new Object();

	/**
	 * Reallocates both arrays to length l and copies the first count entries. A negative l always
	 * fails the count check because count is never negative. For example, count 3 with capacity 4
	 * and setCapacity(8) copies 3 keys and 3 values into new arrays of length 8. A value of 0
	 * switches to the shared empty arrays.
	 */
	public final void setCapacity(int l) {

		if (l == keys.length) {
			return;
		}
		if (l < count) {
			// Every ThrowHelper method throws, so no code after this call runs when the check
			// fails.
			ThrowHelper.throwArgumentOutOfRangeException("value", "Capacity is set to a value that is less than Count");
		}
		if (l > 0) {
			Object[] objArray = new Object[l];
			Object[] objArray2 = new Object[l];
			if (count > 0) {
				Array.copy(TypeCast.castTo(keys, Array.class), 0, TypeCast.castTo(objArray, Array.class), 0, count);
				Array.copy(TypeCast.castTo(values, Array.class), 0, TypeCast.castTo(objArray2, Array.class), 0, count);
			}
			keys = objArray;
			values = objArray2;
		} else {
			keys = emptyKeys;
			values = emptyValues;
		}
	}

	@Override
	public final int size() {
		return count;
	}

	public final IGenericList<TKey> getKeys() {
		return getKeyList();
	}

	public final IGenericList<TValue> getValues() {
		return getValueList();
	}

	@Override
	public final boolean isReadOnly() {
		return false;
	}

	/**
	 * Looks up the key with indexOfKey, so a null key throws ArgumentNullException and an absent
	 * key throws KeyNotFoundException. The final return null is never reached, because the helper
	 * always throws.
	 */
	@Override
	public final Object get_Item(Object key) {

		int index = indexOfKey((TKey) key);
		if (index >= 0) {
			return values[index];
		}

		ThrowHelper.throwKeyNotFoundException();
		return null;
	}

	/**
	 * Starts with zero capacity, so the first insert grows the arrays to 4 slots through
	 * ensureCapacity.
	 */
	public SortedList() {
		keys = emptyKeys;
		values = emptyValues;
		count = 0;
		comparer = DefaultComparers.getDefault();
	}

	/**
	 * A null comparator is ignored, and the default comparer set by this() stays in place.
	 */
	public SortedList(Comparator<TKey> comparator) {
		this();
		if (comparator == null) {
			return;
		}
		comparer = comparator;
	}

	@Override
	public final void addItem(Object key, Object value) {
		if (key == null) {
			ThrowHelper.throwArgumentNullException("key");
		}

		// Searches only the live range 0 to count-1. For example, keys [10,20,30] and key 25 give
		// insertion point 2, which is returned as ~2 = -3; ~(-3) gives back 2, so 25 lands between
		// 20 and 30.
		int index = Array.binarySearch(Array.wrap(keys), 0, count, key, comparer);
		if (index >= 0) {
			ThrowHelper.throwArgumentException("An element with the same key already exists");
		}

		// a negative search result is the bitwise complement of the insertion point
		insertAt(~index, (TKey) key, (TValue) value);
	}

	public final void addPair(KeyValuePair<TKey, TValue> keyValuePair) {
		addItem(keyValuePair.getKey(), keyValuePair.getValue());
	}

	/**
	 * Matches only when the key is found by the comparer and the stored value also equals the
	 * pair's value under the default equality comparer.
	 */
	public final boolean containsPair(KeyValuePair<TKey, TValue> keyValuePair) {
		int index = indexOfKey(keyValuePair.getKey());
		return index >= 0 && DefaultEqualityComparers.getDefault().equals(values[index], keyValuePair.getValue());
	}

	/**
	 * Removes only when both key and value match, as in containsPair. A pair whose key exists with
	 * a different value is left alone and returns false.
	 */
	public final boolean removePair(KeyValuePair<TKey, TValue> keyValuePair) {
		int index = indexOfKey(keyValuePair.getKey());
		if (index >= 0 && DefaultEqualityComparers.getDefault().equals(values[index], keyValuePair.getValue())) {
			removeAt(index);
			return true;
		}
		return false;
	}

	/**
	 * The view keeps a reference to this list and reads its fields on each call, so it reflects
	 * later changes without being rebuilt.
	 */
	private KeyCollection<TKey, TValue> getKeyList() {
		if (keyList == null) {
			keyList = new KeyCollection<>(this);
		}
		return keyList;
	}

	private ValueCollection<TKey, TValue> getValueList() {
		if (valueList == null) {
			valueList = new ValueCollection<>(this);
		}
		return valueList;
	}

	/**
	 * Bumping version first invalidates all open enumerators. The arrays keep their length, so
	 * capacity is not released.
	 */
	@Override
	public final void clear() {
		version++;
		Array.clear(TypeCast.castTo(keys, Array.class), 0, count);
		Array.clear(TypeCast.castTo(values, Array.class), 0, count);
		count = 0;
	}

	@Override
	public final boolean containsKey(Object key) {
		return indexOfKey((TKey) key) >= 0;
	}

	/**
	 * Linear scan over the live values, unlike key lookups, which use binary search.
	 */
	public final boolean containsValue(TValue value) {
		return indexOfValue(value) >= 0;
	}

	/**
	 * index may equal array.length only when the list is empty, because the space check then needs
	 * 0 free slots. Each pair is copied into the object already stored at array[index + i], so
	 * those slots must hold KeyValuePair instances; a null slot raises NullPointerException.
	 */
	public final void copyToPairs(KeyValuePair<TKey, TValue>[] array, int index) {

		if (array == null) {
			ThrowHelper.throwArgumentNullException("array");
		}
		if ((index < 0) || (index > array.length)) {
			ThrowHelper.throwArgumentOutOfRangeException("arrayIndex",
					"index is less than zero or index is equal to or greater than size of array");
		}
		if (array.length - index < size()) {
			ThrowHelper.throwArgumentException(
					"The number of elements in the source collection is greater than the available space from arrayIndex to the end of the destination array");
		}

		for (int i = 0; i < size(); i++) {
			new KeyValuePair<>(keys[i], values[i]).copyTo(array[(index + i)]);
		}
	}

	/**
	 * Doubles the current length, or starts at 4 when empty, and never goes below num. For
	 * example, length 0 becomes 4, length 4 becomes 8, and length 4 with num 10 becomes 10.
	 */
	private void ensureCapacity(int num) {

		// start at 4 and double afterwards, but never below the requested size
		int i = keys.length == 0 ? 4 : keys.length * 2;
		if (i < num) {
			i = num;
		}
		setCapacity(i);
	}

	private TValue getValueAt(int index) {

		if ((index < 0) || (index >= count)) {
			ThrowHelper.throwArgumentOutOfRangeException("index",
					"index is less than zero or index is equal to or greater than Count");
		}
		return (TValue) values[index];
	}

	/**
	 * Passing 1 makes the enumerator yield KeyValuePair items rather than DictionaryEntry items.
	 */
	@Override
	public final IGenericEnumerator<KeyValuePair<TKey, TValue>> getGenericEnumerator() {
		return new SortedListEnumerator<>(this, 1);
	}

	private TKey getKeyAt(int index) {

		if ((index < 0) || (index >= count)) {
			ThrowHelper.throwArgumentOutOfRangeException("index",
					"index is less than zero or index is equal to or greater than Count");
		}
		return (TKey) keys[index];
	}

	/**
	 * Any negative search result becomes -1, so callers lose the insertion point and only learn
	 * whether the key is present.
	 */
	public final int indexOfKey(TKey key) {

		if (key == null) {
			ThrowHelper.throwArgumentNullException("key");
		}
		int index = Array.binarySearch(Array.wrap(keys), 0, count, key, comparer);
		if (index < 0) {
			return -1;
		}
		return index;
	}

	public final int indexOfValue(TValue value) {
		return Array.indexOf(Array.wrap(values), value, 0, count);
	}

	/**
	 * Precondition: 0 <= index <= count, normally taken from a binary search. Growth must happen
	 * before the shift, because the shift writes into slot count. For example, count 3 and index 1
	 * move slots 1 and 2 to slots 2 and 3, then write slot 1.
	 */
	private void insertAt(int index, TKey key, TValue value) {

		if (count == keys.length) {
			ensureCapacity(count + 1);
		}
		if (index < count) {
			Array.copy(TypeCast.castTo(keys, Array.class), index, TypeCast.castTo(keys, Array.class), index + 1, count - index);
			Array.copy(TypeCast.castTo(values, Array.class), index, TypeCast.castTo(values, Array.class), index + 1, count - index);
		}
		keys[index] = key;
		values[index] = value;
		count++;
		version++;
	}

	/**
	 * value acts as an out parameter and must have at least one element. Slot 0 receives the found
	 * value, or null on a miss, so a stored null value looks the same as a miss except for the
	 * return value.
	 */
	public final boolean tryGetValue(TKey key, Object[] value) {

		int index = indexOfKey(key);
		if (index >= 0) {
			value[0] = values[index];
			return true;
		}
		value[0] = null;
		return false;
	}

	/**
	 * count is decremented first so it becomes the index of the last live slot. For example, count
	 * 4 and index 1 give count 3, copy slots 2 and 3 into slots 1 and 2, and null slot 3.
	 */
	public final void removeAt(int index) {

		if ((index < 0) || (index >= count)) {
			ThrowHelper.throwArgumentOutOfRangeException("index",
					"index is less than zero or index is equal to or greater than Count");
		}
		count--;
		if (index < count) {
			Array.copy(TypeCast.castTo(keys, Array.class), index + 1, TypeCast.castTo(keys, Array.class), index, count - index);
			Array.copy(TypeCast.castTo(values, Array.class), index + 1, TypeCast.castTo(values, Array.class), index, count - index);
		}

		keys[count] = null;
		values[count] = null;
		version++;
	}

	/**
	 * Returns false, with no change and no version bump, when the key is absent. A null key still
	 * throws from indexOfKey.
	 */
	public final boolean removeItemByKey(TKey key) {

		int index = indexOfKey(key);
		if (index >= 0) {
			removeAt(index);
		}
		return index >= 0;
	}

	/**
	 * Read-only list view of the keys in sorted order. Each mutator throws NotSupportedException,
	 * while reads go straight to the owning list's arrays.
	 */
	private final class KeyCollection<TKey, TValue> implements IGenericCollection<TKey>, IGenericEnumerable<TKey>,
			IGenericList<TKey> {

		@Override
		public IEnumerator getEnumerator() {
			return this.getGenericEnumerator();
		}

		@Override
		public Iterator iterator() {
			return this.getGenericEnumerator();
		}

		private SortedList<TKey, TValue> dictionary;

		@Override
		public final int size() {
			return dictionary.count;
		}

		@Override
		public final boolean isReadOnly() {
			return true;
		}

		@Override
		public final TKey get_Item(int index) {
			return (TKey) dictionary.getKeyAt(index);
		}

		@Override
		public final void set_Item(int index, TKey value) {
			ThrowHelper.throwNotSupportedException("Operation not supported");
		}

		public KeyCollection(SortedList<TKey, TValue> list) {
			dictionary = list;
		}

		@Override
		public final void addItem(TKey item) {
			ThrowHelper.throwNotSupportedException("Operation not supported");
		}

		@Override
		public final void clear() {
			ThrowHelper.throwNotSupportedException("Operation not supported");
		}

		@Override
		public final boolean containsItem(TKey item) {
			return dictionary.containsKey(item);
		}

		/**
		 * Copies the live keys starting at arrayIndex and does no bounds checks of its own.
		 */
		@Override
		public final void copyToTArray(TKey[] array, int arrayIndex) {
			Array.copy(TypeCast.castTo(dictionary.keys, Array.class), 0, TypeCast.castTo(array, Array.class), arrayIndex,
					dictionary.size());
		}

		@Override
		public final void insertItem(int index, TKey item) {
			ThrowHelper.throwNotSupportedException("Operation not supported");
		}

		@Override
		public final IGenericEnumerator<TKey> getGenericEnumerator() {
			return new KeyEnumerator<>(dictionary);
		}

		/**
		 * Runs the same binary search as indexOfKey over the owner's arrays and comparer,
		 * returning -1 on a miss.
		 */
		@Override
		public final int indexOfItem(TKey item) {
			if (item == null) {
				ThrowHelper.throwArgumentNullException("key");
			}
			int num = Array.binarySearch(Array.wrap(dictionary.keys), 0, dictionary.size(), item, dictionary.comparer);
			if (num >= 0) {
				return num;
			}
			return -1;
		}

		@Override
		public final boolean removeItem(TKey item) {
			ThrowHelper.throwNotSupportedException("Operation not supported");
			return false;
		}

		@Override
		public final void removeAt(int index) {
			ThrowHelper.throwNotSupportedException("Operation not supported");
		}
	}

	/**
	 * hasNext does the advancing: it loads the next key and moves the position. next only returns
	 * the key loaded last, so each element needs exactly one hasNext before its next call.
	 */
	private final class KeyEnumerator<TKey, TValue> implements IDisposable, IGenericEnumerator<TKey> {

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		private SortedList<TKey, TValue> dictionary;
		/**
		 * 0 means before the first element. After the end it is set to size + 1.
		 */
		private int index;
		private int version;
		private TKey currentKey;

		@Override
		public final TKey next() {
			return currentKey;
		}

		public KeyEnumerator(SortedList<TKey, TValue> list) {
			dictionary = list;
			// Records the version at creation. Any later insert, removal or clear on the list
			// makes hasNext and reset throw.
			version = list.version;
		}

		/**
		 * Rewinds the position but keeps the version snapshot, so a disposed enumerator still
		 * fails after the list changes.
		 */
		@Override
		public final void dispose() {
			index = 0;
			currentKey = null;
		}

		@Override
		public final boolean hasNext() {
			if (version != dictionary.version) {
				ThrowHelper.throwInvalidOperationException("failed version");
			}
			if (index < dictionary.size()) {
				currentKey = (TKey) dictionary.keys[index];
				index++;
				return true;
			}
			// Parks the position at size + 1 and clears the current key, so next returns null from
			// here on.
			index = dictionary.size() + 1;
			currentKey = null;
			return false;
		}

		@Override
		public final void reset() {
			if (version != dictionary.version) {
				ThrowHelper.throwInvalidOperationException("failed version");
			}
			index = 0;
			currentKey = null;
		}
	}

	/**
	 * Read-only list view of the values in key order. As in KeyCollection, each mutator throws
	 * NotSupportedException.
	 */
	private final class ValueCollection<TKey, TValue> implements IGenericCollection<TValue>, IGenericEnumerable<TValue>,
			IGenericList<TValue> {

		@Override
		public IEnumerator getEnumerator() {
			return this.getGenericEnumerator();
		}

		@Override
		public Iterator iterator() {
			return this.getGenericEnumerator();
		}

		private SortedList<TKey, TValue> dictionary;

		@Override
		public final int size() {
			return dictionary.count;
		}

		@Override
		public final boolean isReadOnly() {
			return true;
		}

		@Override
		public final TValue get_Item(int index) {
			return (TValue) dictionary.getValueAt(index);
		}

		@Override
		public final void set_Item(int index, TValue value) {
			ThrowHelper.throwNotSupportedException("Operation not supported");
		}

		public ValueCollection(SortedList<TKey, TValue> list) {
			dictionary = list;
		}

		@Override
		public final void addItem(TValue item) {
			ThrowHelper.throwNotSupportedException("Operation not supported");
		}

		@Override
		public final void clear() {
			ThrowHelper.throwNotSupportedException("Operation not supported");
		}

		@Override
		public final boolean containsItem(TValue item) {
			return dictionary.containsValue(item);
		}

		@Override
		public final void copyToTArray(TValue[] array, int arrayIndex) {
			Array.copy(TypeCast.castTo(dictionary.values, Array.class), 0, TypeCast.castTo(array, Array.class), arrayIndex,
					dictionary.size());
		}

		@Override
		public final void insertItem(int index, TValue item) {
			ThrowHelper.throwNotSupportedException("Operation not supported");
		}

		@Override
		public final IGenericEnumerator<TValue> getGenericEnumerator() {
			return new ValueEnumerator<>(dictionary);
		}

		/**
		 * Linear search, because values are not sorted.
		 */
		@Override
		public final int indexOfItem(TValue item) {
			return Array.indexOf(Array.wrap(dictionary.values), item, 0, dictionary.size());
		}

		@Override
		public final boolean removeItem(TValue item) {
			ThrowHelper.throwNotSupportedException("Operation not supported");
			return false;
		}

		@Override
		public final void removeAt(int index) {
			ThrowHelper.throwNotSupportedException("Operation not supported");
		}
	}

	/**
	 * Same protocol as KeyEnumerator, but it loads values instead of keys.
	 */
	private final class ValueEnumerator<TKey, TValue> implements IDisposable, IGenericEnumerator<TValue> {

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		private SortedList<TKey, TValue> dictionary;
		private int index;
		private int version;
		private TValue currentValue;

		@Override
		public final TValue next() {
			return currentValue;
		}

		public ValueEnumerator(SortedList<TKey, TValue> list) {
			dictionary = list;
			version = list.version;
		}

		@Override
		public final void dispose() {
			index = 0;
			currentValue = null;
		}

		@Override
		public final boolean hasNext() {
			if (version != dictionary.version) {
				ThrowHelper.throwInvalidOperationException("failed version");
			}
			if (index < dictionary.size()) {
				currentValue = (TValue) dictionary.values[index];
				index++;
				return true;
			}
			index = dictionary.size() + 1;
			currentValue = null;
			return false;
		}

		@Override
		public final void reset() {
			if (version != dictionary.version) {
				ThrowHelper.throwInvalidOperationException("failed version");
			}
			index = 0;
			currentValue = null;
		}
	}

	/**
	 * Walks keys and values together, using the same hasNext-advances protocol as the key and
	 * value enumerators. The accessors reject reads before the first hasNext and after the end.
	 */
	private static  class SortedListEnumerator<TKey, TValue> extends Struct implements IDisposable, IDictionaryEnumerator, IGenericEnumerator {

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		private SortedList<TKey, TValue> dictionary;

		private TKey key;
		private TValue value;

		private int index;
		private int version;
		// 2 yields DictionaryEntry items, anything else KeyValuePair items
		private int entryType;

		@Override
		public final Object getKey() {

			// index 0 means hasNext has not yet moved to an element, and size + 1 means the walk
			// has finished. Both positions have no current entry.
			if ((index == 0) || (index == (dictionary.size() + 1))) {
				ThrowHelper.throwInvalidOperationException("Enum operation cant happen");
			}
			return key;
		}

		@Override
		public final DictionaryEntry getEntry() {

			if ((index == 0) || (index == (dictionary.size() + 1))) {
				ThrowHelper.throwInvalidOperationException("Enum operation cant happen");
			}
			return new DictionaryEntry(key, value);
		}

		/**
		 * Builds a new DictionaryEntry or KeyValuePair on each call from the key and value loaded
		 * by the last hasNext.
		 */
		@Override
		public final Object next() {
			if ((index == 0) || (index == (dictionary.size() + 1))) {
				ThrowHelper.throwInvalidOperationException("Enum operation cant happen");
			}
			if (entryType == 2) {
				return new DictionaryEntry(key, value);
			}
			return new KeyValuePair<>(key, value);
		}

		@Override
		public final Object getValue() {

			if ((index == 0) || (index == (dictionary.size() + 1))) {
				ThrowHelper.throwInvalidOperationException("Enum operation cant happen");
			}
			return value;
		}

		/**
		 * Leaves all fields at their defaults. duplicate uses it, and copyTo then fills in the
		 * state.
		 */
		public SortedListEnumerator() {
		}

		public SortedListEnumerator(SortedList<TKey, TValue> lists, int isEntryType) {

			dictionary = lists;
			index = 0;
			version = dictionary.version;
			entryType = isEntryType;
			key = null;
			value = null;
		}

		@Override
		public final void dispose() {

			index = 0;
			key = null;
			value = null;
		}

		@Override
		public final boolean hasNext() {

			if (version != dictionary.version) {
				ThrowHelper.throwInvalidOperationException("failed version");
			}
			if (index < dictionary.size()) {
				key = (TKey) dictionary.keys[index];
				value = (TValue) dictionary.values[index];
				index++;
				return true;
			}
			index = (dictionary.size() + 1);
			key = null;
			value = null;
			return false;
		}

		@Override
		public final void reset() {

			if (version != dictionary.version) {
				ThrowHelper.throwInvalidOperationException("failed version");
			}
			index = 0;
			key = null;
			value = null;
		}

		/**
		 * Copies the position and version snapshot as well, so the target continues from the same
		 * element and fails on the same list changes.
		 */
		public void copyTo(SortedListEnumerator target) {

			target.dictionary = dictionary;
			target.key = key;
			target.value = value;
			target.index = index;
			target.version = version;
			target.entryType = entryType;
		}

		public SortedListEnumerator duplicate() {

			SortedListEnumerator copy = new SortedListEnumerator<>();
			this.copyTo(copy);
			return copy;
		}

		@Override
		public Object clone() {
			return this.duplicate();
		}

		/**
		 * Two enumerators match only when they share the same list, current entry, position,
		 * version snapshot and entry type.
		 */
		private boolean stateEquals(SortedListEnumerator other) {
			return ObjectEquality.areEqual(other.dictionary, this.dictionary) && ObjectEquality.areEqual(other.key, this.key) && ObjectEquality.areEqual(other.value, this.value) && other.index == this.index && other.version == this.version && other.entryType == this.entryType;
		}

		@Override
		public boolean equals(Object other) {
			if (ObjectEquality.referenceEquals(null, other)) {
				return false;
			} else if (ObjectEquality.referenceEquals(this, other)) {
				return true;
			} else if (!(other instanceof SortedListEnumerator)) {
				return false;
			}
			return this.stateEquals((SortedListEnumerator) other);
		}

		/**
		 * Returns the same kind of copy as clone.
		 */
		@Override
		public Object Clone() {
			return this.duplicate();
		}
	}

	/**
	 * Every method here always throws, so callers add unreachable returns after the call only to
	 * satisfy the compiler.
	 */
	public static class ThrowHelper {
		public static void throwKeyNotFoundException() {
			throw new KeyNotFoundException();
		}

		public static void throwArgumentException(String exception) {
			throw new ArgumentException(exception);
		}

		public static void throwArgumentNullException(String exception) {
			throw new ArgumentNullException(exception);
		}

		public static void throwArgumentOutOfRangeException(String exception, String exception2) {
			throw new ArgumentOutOfRangeException(exception, exception2);
		}

		public static void throwInvalidOperationException(String exception) {
			throw new InvalidOperationException(exception);
		}

		public static void throwNotSupportedException(String exception) {
			throw new NotSupportedException(exception);
		}


	}

	/**
	 * The cast requires a KeyValuePair; any other object raises ClassCastException, and null
	 * reaches removePair, where getKey fails.
	 */
	@Override
	public boolean removeItem(Object item) {
		return this.removePair((KeyValuePair) item);
	}

	/**
	 * The array's runtime type must be KeyValuePair[] or a subtype, or the cast throws
	 * ClassCastException before any copying.
	 */
	@Override
	public void copyToTArray(Object[] array, int index) {
		this.copyToPairs((KeyValuePair[]) array, index);
	}

	@Override
	public boolean containsItem(Object item) {
		return this.containsPair((KeyValuePair) item);
	}

	@Override
	public void addItem(Object item) {
		this.addPair((KeyValuePair) item);
	}

	/**
	 * Returns a new pair enumerator each time, with its own position and version snapshot.
	 */
	@Override
	public IEnumerator getEnumerator() {
		return this.getGenericEnumerator();
	}

	@Override
	public Iterator iterator() {
		return this.getGenericEnumerator();
	}
}
