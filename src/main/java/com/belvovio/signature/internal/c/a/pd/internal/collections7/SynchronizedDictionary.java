/*
 * Guards a Dictionary2 with one lock. Lookups (get, tryGet, containsKey, containsValue) hold the
 * read lock, so they can run together. set, put and remove hold the write lock and exclude
 * everything else, including the inherited collection methods on the same lock. Each constructor
 * creates a fair lock, so waiting threads acquire it roughly in arrival order. keys and values
 * wrap the underlying views with this same lock.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SynchronizedDictionary<TKey, TValue> extends SynchronizedCollection<KeyValuePair2<TKey, TValue>> implements GenericList2<KeyValuePair2<TKey, TValue>>
{
	/**
	 * Field initializers run after the super constructor, so storage is already set here. This is
	 * the same object viewed as Dictionary2, and the ObjectMap constructor fits because ObjectMap
	 * extends Dictionary2.
	 */
	protected Dictionary2<TKey, TValue> dictionary = (Dictionary2<TKey, TValue>)storage;

	public SynchronizedDictionary()
	{
		super(new Dictionary2<TKey, TValue>(), new ReentrantReadWriteLock(true));
	}

	public SynchronizedDictionary(int capacity)
	{
		super(new Dictionary2<TKey, TValue>(capacity), new ReentrantReadWriteLock(true));

	}

	public SynchronizedDictionary(ObjectMap<TKey, TValue> collection)
	{
		super(collection, new ReentrantReadWriteLock(true));

	}

	public final TValue get(TKey key)
	{
		lock.readLock().lock();
		try
		{
			Object[] result = { null };
			dictionary.tryGetValue(key, result);
			return (TValue) result[0];
		}
		finally
		{
			lock.readLock().unlock();
		}
	}

	public final void set(TKey key, TValue value)
	{
		lock.writeLock().lock();
		try
		{
			dictionary.set_Item(key, value);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	/**
	 * The key check and the write happen under one write-lock hold, so no other thread can insert
	 * the key between them. Existing keys are overwritten and new ones are added.
	 */
	public final void put(TKey key, TValue value)
	{
		lock.writeLock().lock();
		try
		{
			if (dictionary.containsKey(key))
				dictionary.set_Item(key, value);
			else
				dictionary.addItem(key, value);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	public final boolean containsKey(TKey key)
	{
		lock.readLock().lock();
		try
		{
			return (dictionary.containsKey(key));
		}
		finally
		{
			lock.readLock().unlock();
		}
	}

	public final boolean containsValue(TValue value)
	{
		lock.readLock().lock();
		try
		{
			return dictionary.containsValue(value);
		}
		finally
		{
			lock.readLock().unlock();
		}
	}

	public final boolean remove(TKey key)
	{
		lock.writeLock().lock();
		try
		{
			return dictionary.removeItemByKey(key);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	public final ICollection2<TKey> keys()
	{
		return new SynchronizedCollection<TKey>((ICollection2<TKey>)dictionary.getKeys(), lock);
	}

	public final ICollection2<TValue> values()
	{
		return new SynchronizedCollection<TValue>((ICollection2<TValue>) dictionary.getValues(), lock);
	}

	/**
	 * The result lands in value[0], and the boolean reports whether the key was found.
	 */
	public final boolean tryGet(TKey key, TValue[] value) {
		lock.readLock().lock();
		try {
			return dictionary.tryGetValue(key, value);
		} finally {
			lock.readLock().unlock();
		}
	}
}
