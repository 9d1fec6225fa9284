/*
 * Stores named values in a dictionary keyed by name and offers the same Cache operations as the
 * other caches in this package. add writes one entry, get and tryGet look one up, and remove drops
 * one. values and iterator build views over the stored entries. All state lives in the single
 * entries field, so each method sees the effects of earlier calls at once.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache2;

import com.belvovio.signature.internal.c.a.pd.internal.builtins.NamedValue;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.enumerators.ConcatenatedEnumerable;
import com.belvovio.signature.internal.c.a.pd.internal.enumerators.FilteredSelectEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class DictionaryCache implements Cache {
	private IDictionary2<String, NamedValue> entries;

	public DictionaryCache() {
		entries = new Dictionary2<String, NamedValue>();
	}

	@Override
	public NamedValue add(String name, NamedValue value)
	{
		// The same value object is handed back, so a caller can store a value and use it in one
		// expression.
		entries.addItem(name, value);
		return value;
	}

	@Override
	public void remove(String name)
	{
		entries.removeItemByKey(name);
	}

	@Override
	public NamedValue get(String name)
	{
		// tryCast returns the entry as a NamedValue, and a null from here is what tryGet reads as
		// not found.
		return TypeConverter.tryCast(entries.get_Item(name), NamedValue.class);
	}

	@Override
	public boolean tryGet(String name, NamedValue[] value)
	{
		// value[0] is overwritten on every call, and the result is true exactly when get returned
		// a non-null value.
		value[0] = get(name);
		return value[0] != null;
	}

	@Override
	public int size()
	{
		return entries.size();
	}

	@Override
	public GenericList2<NamedValue> values() {
		// Wraps the dictionary's values as the single source of a concatenated enumerable with an
		// identity getter, so the stored values are yielded unchanged.
		ConcatenatedEnumerable concatenatedEnumerable = new ConcatenatedEnumerable<>();
		concatenatedEnumerable.addSource(entries.getValues(), new ValueGetter<NamedValue, NamedValue>() {
			@Override
			public NamedValue get(NamedValue item) {
				return item;
			}
		});
		return concatenatedEnumerable;
	}

	@Override
	public IEnumerator2<KeyValuePair2<String, NamedValue>> iterator() {
		// Each entry is copied into a new KeyValuePair2 with the same key and value, and the
		// filter accepts every entry, so the caller gets fresh pair objects for all entries.
		return new FilteredSelectEnumerator<>(entries,
			new ValueGetter<KeyValuePair2<String, NamedValue>, KeyValuePair2<String, NamedValue>>() {
				@Override
				public KeyValuePair2<String, NamedValue> get(KeyValuePair2<String, NamedValue> item) {
					return new KeyValuePair2<String, NamedValue>(item.getKey(), item.getValue());
				}
			},
			new ValueGetter<KeyValuePair2<String, NamedValue>, Boolean>() {
				@Override
				public Boolean get(KeyValuePair2<String, NamedValue> item) {
					return true;
				}
			});
	}

	public CellIterator getEnumerator() {
		// Hands out the same enumerator that iterator builds.
		return iterator();
	}
}
