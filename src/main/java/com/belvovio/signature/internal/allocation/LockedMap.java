package com.belvovio.signature.internal.allocation;

import com.belvovio.signature.internal.core.common.base.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.util.ReadWriteLocks;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
* Represents a dictionary-like structure whose lookups, additions and removals are guarded by a read/write lock.
*
* @param <TKey> the generic type
* @param <TValue> the generic type
*/
public class LockedMap<TKey, TValue> implements Iterable<Map.Entry<TKey, TValue>>
{
	private final HashMap<TKey, TValue> map = new HashMap<TKey, TValue>();

    /**
     * Guards get, containsKey, put, remove and clear; each releases in finally, so a thrown
     * exception cannot leave the lock held.
     */
    private final ReadWriteLocks lock = new ReadWriteLocks();

	/**
	 * Gets the number of value in the dictionary.
	 *
	 * @return A number of items.
	 */
	public final int count()
	{
		return map.size();
	}

	/**
	 * Gets all values in the dictionary.
	 *
	 * @return A dictionary values.
	 */
	public final Collection<TValue> values()
	{
		// A live view backed by the map, not a copy: later changes show through it.
		return map.values();
	}

	/**
	 * Gets the value with the given item key.
	 *
	 * @param key Item key.
	 * @return Corresponding item value.
	 */
	public final TValue get(TKey key)
	{
        lock.acquireRead();
        try
        {
            return map.get(key);
        } finally {
            lock.releaseRead();
        }
	}

	/**
	 * Removes all values from the dictionary.
	 */
	public final void clear()
	{
        lock.acquireWrite();
        try {
            map.clear();
        } finally {
            lock.releaseWrite();
        }
	}

	/**
	 * Returns flag that shows whether dictionary contains such key.
	 *
	 * @param key The key.
	 * @return <c>true</c> if this instance contains such key; otherwise, <c>false</c>.
	 */
	public final boolean containsKey(TKey key)
	{
        lock.acquireRead();
        try
        {
            return map.containsKey(key);
        }
        finally {
            lock.releaseRead();
        }
	}

	/**
	 * Adds a new item to the dictionary.
	 *
	 * @param key The key should be added.
	 * @param value The value should be added.
	 */
	public final void put(TKey key, TValue value)
	{
        lock.acquireWrite();
        try
        {
            // A duplicate key replaces the old value instead of failing.
            map.put(key, value);
        } finally {
            lock.releaseWrite();
        }
	}

	/**
	 * Removes a specified item from the dictionary.
	 *
	 * @param key The key to be removed.
	 * @return A value indicating whether the item was removed.
	 */
	public final boolean remove(TKey key)
	{
        lock.acquireWrite();
        try
            {
                // Returns false both when the key is absent and when it mapped to null.
                return map.remove(key) != null;
            } finally {
                lock.releaseWrite();
            }
	}

	/**
	 * Same lookup as get, under the read lock.
	 */
	public TValue getValue(TKey key) {
        lock.acquireRead();
        try
        {
            return map.get(key);
        } finally {
            lock.releaseRead();
        }
	}

	/**
	 * Tries to put an item in the dictionary; an {@link ArgumentException2} thrown by {@link #put} is reported as failure.
	 *
	 * @param key The key should be added.
	 * @param value The value should be added.
	 * @return A value indicating whether operation succeeded.
	 */
	public final boolean tryPut(TKey key, TValue value)
	{
		// Only ArgumentException2 counts as failure; any other exception propagates.
		try
		{
			put(key, value);
			return true;
		}
		catch (ArgumentException2 e)
		{
			return false;
		}
	}

	/**
	 * Returns an enumerator that iterates through the collection.
	 *
	 * @return An iterator that can be used to iterate through the collection.
	 */
	@Override
	public Iterator<Map.Entry<TKey, TValue>> iterator()
	{
		// The entry-set iterator is fail-fast: changing the map during iteration may throw
		// ConcurrentModificationException.
		return map.entrySet().iterator();
	}
}
