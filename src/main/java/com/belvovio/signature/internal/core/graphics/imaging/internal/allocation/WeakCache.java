/*
 * Caches values by key while letting the garbage collector reclaim them, storing each value in a
 * WeakReference inside a LockedMap. An entry whose referent was collected stays in the map until
 * get meets it or countLive or purge sweeps it. values walks the live referents and skips
 * DisposableObject values that are already disposed.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.allocation;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.ArgumentNullException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Cache that holds its values through weak references.
 */
public class WeakCache<TKey, TValue>
{
    private final LockedMap<TKey, WeakReference<TValue>> map = new LockedMap<TKey, WeakReference<TValue>>();

    public final int countLive()
    {
        int numLive = 0;
        // Dead keys are gathered first and removed after the loop, because removing during
        // iteration over the HashMap's entry set would make its iterator throw
        // ConcurrentModificationException.
        List<TKey> deadKeys = new LinkedList<TKey>();

        for(Map.Entry<TKey, WeakReference<TValue>> entry: map)
        {
            if (entry.getValue().get() != null)
            {
                numLive++;
            }
            else
            {
                deadKeys.add(entry.getKey());
            }
        }

        for(TKey deadKey: deadKeys)
        {
            map.remove(deadKey);
        }

        return numLive;
    }

    public final Iterable<TValue> values()
    {
        return new WeakIterable<TValue>(map.values());
    }

    public final void clear()
    {
        map.clear();
    }

    public final void put(TKey key, TValue value)
    {
        if (value == null)
        {
            // A null value is rejected because get treats a null referent as collected and would
            // remove the entry.
            throw new ArgumentNullException();
        }

        map.store(key, new WeakReference<TValue>(value));
    }

    public final boolean remove(TKey key)
    {
        return map.remove(key);
    }

    public final TValue get(TKey key)
    {
        WeakReference<TValue> weakReference = map.lookup(key);
        if (weakReference != null)
        {
            TValue value = weakReference.get();
            if (value == null)
            {
                // A cleared reference is dropped on lookup, so a collected value costs one extra
                // remove and then reads as absent.
                map.remove(key);
            }
            return value;
        }

        return null;
    }

    /**
     * Removes dangling references.
     */
    final void purge()
    {
        // The list is sized to the current entry count, the most keys that can be dead.
        List<TKey> deadKeys = new ArrayList<TKey>(map.size());
        for (Map.Entry<TKey, WeakReference<TValue>> entry : map)
        {
            if (entry.getValue().get() == null)
            {
                deadKeys.add(entry.getKey());
            }
        }

        for (TKey deadKey : deadKeys)
        {
            map.remove(deadKey);
        }
    }

    private static class WeakIterable<TValue> implements Iterable<TValue>
    {
        private final Collection<WeakReference<TValue>> refs;

        WeakIterable(Collection<WeakReference<TValue>> source)
        {
            refs = source;
        }

        public Iterator<TValue> iterator()
        {
            return new Iterator<TValue>()
            {
                int index = -1;
                // The array is taken when the iterator is created, so later puts and removes do
                // not change an iteration already in progress.
                WeakReference<TValue>[] r = refs.toArray(new WeakReference[0]);
                TValue current = null;

                public boolean hasNext()
                {
                    if (r == null)
                    {
                        return false;
                    }


                    // Each call moves to the next slot and scans forward to the next live,
                    // undisposed value, which it keeps in current for next.
                    index++;
                    while (index < r.length)
                    {
                        Object value = r[index].get();

                        // Skip collected and disposed values.
                        if (value != null && !(value instanceof DisposableObject && ((DisposableObject)value).getDisposed()))
                        {
                            current = (TValue)value;
                            return true;
                        }

                        index++;
                    }

                    current = null;
                    // Dropping the array makes later hasNext calls return false at once.
                    r = null;

                    return false;
                }

                public TValue next()
                {
                    // next returns the value found by the latest hasNext and does not advance by
                    // itself; it throws when that call found nothing.
                    if (current == null)
                    {
                        throw new NoSuchElementException();
                    }

                    return current;
                }

                public void remove()
                {
                    throw new UnsupportedOperationException();
                }


            };
        }
    }
}
