package com.belvovio.signature.internal.c.a.pd.internal.cache2;

import com.belvovio.signature.internal.c.a.pd.internal.builtins.NamedValue;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Sits in front of a MapCache and remembers one value, so repeated lookups of the same name skip
 * the map.
 */
public class LastItemCache implements Cache {
	private Cache inner = new MapCache();

	public LastItemCache() {
	}

	// Most recently added or found value, checked before the inner cache.
	private NamedValue lastItem;

	/// <summary>
	/// Registers the specified value.
	/// </summary>
	/// <param name="name">Value name.</param>
	/// <param name="value">Value object.</param>
	@Override
	public NamedValue add(String name, NamedValue value)
	{
		inner.add(name, value);
		// A read straight after add is answered without touching the map.
		lastItem = value;
		return value;
	}

	/// <summary>
	/// Removes a value from cache.
	/// </summary>
	/// <param name="name">Name of a property.</param>
	@Override
	public void remove(String name)
	{
		// The map entry goes first, then the remembered copy is dropped. Without that step, get
		// would keep returning the removed value.
		inner.remove(name);

		// lastItem is matched by the value's own getName(), not by the key it was added under. The
		// two must agree, or the remembered value can outlive its key here.
		if (lastItem != null && StringHelper.areEqual(lastItem.getName(), name))
		{
			lastItem = null;
		}
	}

	/// <summary>
	/// Gets value from cache.
	/// </summary>
	/// <param name="name">Name of a property.</param>
	/// <returns>Value obtained from cache.</returns>
	@Override
	public NamedValue get(String name)
	{
		if (lastItem != null && StringHelper.areEqual(lastItem.getName(), name))
		{
			return lastItem;
		}

		NamedValue value = inner.get(name);

		// A miss leaves lastItem alone, so a failed lookup never evicts the remembered value.
		if (value != null)
		{
			lastItem = value;
		}

		return value;
	}

	/// <summary>
	/// Tries to get a value from cache.
	/// </summary>
	/// <param name="name">Name of a property.</param>
	/// <param name="value">The value obtained from cache.</param>
	/// <returns>True if the value was found, otherwise false.</returns>
	@Override
	public boolean tryGet(String name, NamedValue[] value)
	{
		if (lastItem != null && StringHelper.areEqual(lastItem.getName(), name))
		{
			value[0] = lastItem;
			return true;
		}

		boolean result = inner.tryGet(name, value);

		if (result)
		{
			lastItem = value[0];
		}

		return result;
	}

	/// <summary>
	/// Count of the cached values.
	/// </summary>
	@Override
	public int size()
	{
		return inner.size();
	}

	@Override
	public GenericList2<NamedValue> values()
	{
		return inner.values();
	}

	@Override
	public IEnumerator2<KeyValuePair2<String, NamedValue>> iterator() {
		return inner.iterator();
	}

	public CellIterator getEnumerator() {
		return iterator();
	}
}
