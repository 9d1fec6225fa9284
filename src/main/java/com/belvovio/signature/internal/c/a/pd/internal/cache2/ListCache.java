/*
 * Keeps names and values in two parallel lists, where a name's value sits at the same index as the
 * name. add appends to both lists and remove deletes one index from both, each under a lock on the
 * keys list so the lists stay the same length. Lookups find the name's position with indexOfItem
 * and read the value at that position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache2;

import com.belvovio.signature.internal.c.a.pd.internal.builtins.NamedValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.enumerators.ConcatenatedEnumerable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

class ListCache implements Cache {
	private IGenericList<String> keys;
	private IGenericList<NamedValue> values;

	public ListCache() {
		// Both lists start with capacity 5, and every add or remove must touch both so the indexes
		// keep matching.
		keys = new GenericList<String>(5);
		values = new GenericList<NamedValue>(5);
	}

	@Override
	public NamedValue add(String name, NamedValue value)
	{
		synchronized (keys)
		{
			keys.addItem(name);
			values.addItem(value);
		}

		return value;
	}

	@Override
	public void remove(String name)
	{
		synchronized (keys)
		{
			// The index is looked up once and used for both lists, so a name and its value leave
			// together.
			int i = keys.indexOfItem(name);
			keys.removeAt(i);
			values.removeAt(i);
		}
	}

	@Override
	public NamedValue get(String name)
	{
		int i = keys.indexOfItem(name);
		return values.get_Item(i);
	}

	@Override
	public boolean tryGet(String name, NamedValue[] value)
	{
		int i = keys.indexOfItem(name);

		// A negative index means the name is absent, and value[0] is cleared so the caller sees no
		// value left from an earlier lookup.
		if (i < 0)
		{
			value[0] = null;
			return false;
		}

		value[0] = values.get_Item(i);
		return true;
	}

	@Override
	public int size()
	{
		return keys.size();
	}

	@Override
	public GenericList2<NamedValue> values()
	{
		return values;
	}

	@Override
	public IEnumerator2<KeyValuePair2<String, NamedValue>> iterator() {
		ConcatenatedEnumerable concatenatedEnumerable = new ConcatenatedEnumerable<>();
		concatenatedEnumerable.addSource(keys, new ValueGetter<String, KeyValuePair2<String, NamedValue>>() {
			@Override
			public KeyValuePair2<String, NamedValue> get(String item) {
				// Each key's position is found again by search and then used to read the value
				// from the parallel list.
				int index = keys.indexOfItem(item);
				return new KeyValuePair2<String, NamedValue>(keys.get_Item(index), values.get_Item(index));
			}
		});
		return concatenatedEnumerable.iterator();
	}
}
