/*
 * Gives a typed key-value store whose lookups never fail on a missing key: they return a default
 * built from the value class instead. getValue and setValue go through private helpers that lock
 * on the inner dictionary. dispose empties the dictionary, so every later lookup falls back to the
 * default until new values are stored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class DefaultDictionary<TKey, TValue> implements Disposable
{
	/**
	 * Passed to TypeConverter.getDefault to build the value returned for any key that is not
	 * stored.
	 */
	private Class<TValue> valueType;
	private Dictionary2<TKey, TValue> dictionary;

	public DefaultDictionary(Class<TValue> valueType)
	{
		this.valueType = valueType;
		this.dictionary = new Dictionary2<TKey, TValue>();
	}

	public TValue getValue(TKey key)
	{
		return this.getOrDefault(key);
	}

	public void setValue(TKey key, TValue value)
	{
		this.storeValue(key, value);
	}

	private void storeValue(TKey key, TValue value)
	{
		// Writes, getValue and dispose lock on the inner dictionary. containsKey takes no lock.
		synchronized (this.dictionary)
		{
			this.dictionary.set_Item(key, value);
		}
	}

	public boolean containsKey(TKey key)
	{
		return this.dictionary.containsKey(key);
	}

	private TValue getOrDefault(TKey key)
	{
		// Holding the lock across both the existence check and the read keeps a concurrent
		// storeValue or dispose from changing the entry between the two calls.
		synchronized (this.dictionary)
		{
			if (this.dictionary.containsKey(key))
			{
				return this.dictionary.get_Item(key);
			}
		}

		// Reached only when the key is absent; the lock has already been released, and the
		// fallback is derived from valueType.
		return (TValue) TypeConverter.getDefault(this.valueType);
	}

	@Override
	public void dispose()
	{
		synchronized (this.dictionary)
		{
			this.dictionary.clear();
		}
	}
}
