/*
 * Holds named values in a Dictionary2 keyed by name, created with an initial capacity of 5. add
 * stores through set_Item, get is built on tryGet, and values and iterator return the dictionary's
 * own values collection and enumerator rather than copies.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache2;

import com.belvovio.signature.internal.c.a.pd.internal.builtins.NamedValue;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

class MapCache implements Cache {
	private Dictionary2<String, NamedValue> entries;

	public MapCache() {
		entries = new Dictionary2<String, NamedValue>(5);
	}

	@Override
	public NamedValue add(String name, NamedValue value)
	{
		// set_Item writes the entry through the dictionary's indexer, and the value passed in is
		// returned.
		entries.set_Item(name, value);
		return value;
	}

	@Override
	public void remove(String name)
	{
		entries.removeItemByKey(name);
	}

	@Override
	public NamedValue get(String name) {
		// A one-element array carries tryGet's output. It starts as null, and get returns whatever
		// tryGet leaves in it.
		NamedValue[] value = new NamedValue[] {null};
		tryGet(name, value);
		return value[0];
	}

	@Override
	public boolean tryGet(String name, NamedValue[] value) {
		return entries.tryGetValue(name, value);
	}

	@Override
	public int size() {
		return entries.size();
	}

	@Override
	public GenericList2<NamedValue> values()
	{
		return entries.getValues();
	}

	@Override
	public IEnumerator2<KeyValuePair2<String, NamedValue>> iterator() {
		return entries.iterator();
	}

	public CellIterator getEnumerator() {
		return iterator();
	}
}
