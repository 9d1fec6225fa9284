/*
 * Wraps a HashMap with a ReaderWriterLock. get, lookup and containsKey take the read lock, while
 * put, store, remove and clear take the write lock. Each releases its lock in a finally block, so
 * an exception cannot leave the lock held. size, values and iterator reach the map without taking
 * the lock.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.allocation;

import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.threading.ReaderWriterLock;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LockedMap<TKey, TValue> implements Iterable<Map.Entry<TKey, TValue>>
{
    private final HashMap<TKey, TValue> map = new HashMap<TKey, TValue>();
    private final ReaderWriterLock lock = new ReaderWriterLock();

    public final int size()
    {
        return map.size();
    }

    public final Collection<TValue> values()
    {
        return map.values();
    }

    public final TValue get(TKey key)
    {
        lock.enterReadLock();
        try
        {
            return map.get(key);
        }
        finally
        {
            lock.exitReadLock();
        }
    }

    public final void put(TKey key, TValue value)
    {
        lock.enterWriteLock();
        try
        {
            map.put(key, value);
        }
        finally
        {
            lock.exitWriteLock();
        }
    }

    public final void clear()
    {
        lock.enterWriteLock();
        try
        {
            map.clear();
        }
        finally
        {
            lock.exitWriteLock();
        }
    }

    public final boolean containsKey(TKey key)
    {
        lock.enterReadLock();
        try
        {
            return map.containsKey(key);
        }
        finally
        {
            lock.exitReadLock();
        }
    }

    public final void store(TKey key, TValue value)
    {
        lock.enterWriteLock();
        try
        {
            map.put(key, value);
        }
        finally
        {
            lock.exitWriteLock();
        }
    }

    public final boolean remove(TKey key)
    {
        lock.enterWriteLock();
        try
        {
            // Returns true only when a non-null value was removed, so a key mapped to null also
            // gives false.
            return map.remove(key) != null;
        }
        finally
        {
            lock.exitWriteLock();
        }
    }

    /**
     * This does the same locked read as get, but it is not final, so a subclass may override it;
     * WeakCache calls this method.
     */
    public TValue lookup(TKey key)
    {
        lock.enterReadLock();
        try
        {
            return map.get(key);
        }
        finally
        {
            lock.exitReadLock();
        }
    }

    /**
     * Returns false only when store throws ArgumentException; any other exception propagates.
     */
    public final boolean tryPut(TKey key, TValue value)
    {
        try
        {
            store(key, value);
            return true;
        }
        catch (ArgumentException ex)
        {
            return false;
        }
    }

    /**
     * The iterator reads the live entry set, so changing the map during iteration makes HashMap's
     * iterator fail. WeakCache avoids this by collecting keys before removing them.
     */
    public Iterator<Map.Entry<TKey, TValue>> iterator()
    {
        return map.entrySet().iterator();
    }
}
