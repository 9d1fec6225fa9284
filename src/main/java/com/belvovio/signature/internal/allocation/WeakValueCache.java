package com.belvovio.signature.internal.allocation;

import com.belvovio.signature.internal.core.common.base.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.drawing.text.DisposableBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
* A dictionary-like cache which holds its items by weak references; collected references can be purged with {@link #removeCollected()}.
*
* @param <TKey> the generic type
* @param <TValue> the generic type
*/
public class WeakValueCache<TKey, TValue>
{
	private final LockedMap<TKey, WeakReference<TValue>> references = new LockedMap<TKey, WeakReference<TValue>>();

	/**
	 * Gets the number of referenced values.
	 *
	 * @return A number of values.
	 */
	public final int count()
	{
		// Counts only values still reachable, so the result can be less than the number of stored
		// keys.
		int count = 0;
		for(WeakReference<TValue> r : references.values())
		{
			if(r.get() != null)
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns an enumerable collection of cache values.
	 *
	 * @return An enumerable collection of cache values.
	 */
	public final Iterable<TValue> values()
	{
		return new LiveValueIterable<TValue>(references.values());
	}

	private static class LiveValueIterable<TValue> implements Iterable<TValue>
    {
        private final Collection<WeakReference<TValue>> items;

        LiveValueIterable(Collection<WeakReference<TValue>> items)
        {
            this.items = items;
        }

        @Override
        public Iterator<TValue> iterator()
        {
            return new Iterator<TValue>() {
                int index = -1;
                // The snapshot is taken when the iterator is created; later additions or removals
                // are not seen.
                WeakReference<TValue>[] snapshot = items.toArray(new WeakReference[0]);
                TValue current = null;

                // hasNext advances the position and next only returns it, so call hasNext exactly
                // once before each next; a second hasNext skips a value.
                @Override
                public boolean hasNext() {
                    if(snapshot == null)
                        return false;
                    index++;
                    // skip collected and disposed values
                    while(index < snapshot.length)
                    {
                        Object v = snapshot[index].get();
                        if(v != null && (!(v instanceof DisposableBase) || !((DisposableBase)v).getDisposed()))
                        {
                            current = (TValue)v;
                            return true;
                        }
                        index++;
                    }
                    current =  null;
                    // Dropping the snapshot makes every later hasNext return false.
                    snapshot = null;
                    return false;
                }

                @Override
                public TValue next() {
                    return current;
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }
    }

    /**
	 * Deletes all values from the cache.
	 */
	public final void clear()
	{
		references.clear();
	}

	/**
	 * Adds a value to the cache. The value is held by a weak reference.
	 *
	 * @param key The key.
	 * @param value The value.
	 * @throws ArgumentNullException2 If <paramref name="value"/> is <c>null</c>.
	 */
	public final void add(TKey key, TValue value)
	{
		// A null value would be indistinguishable from a collected one, so it is rejected.
		if (value == null)
			throw new ArgumentNullException2();

        // An existing key is replaced, and the cache never keeps the value itself alive.
        references.put(key, new WeakReference<TValue>(value));
	}

	/**
	 * Removes a specified item from the cache.
	 *
	 * @param key The key.
	 * @return A value indicating whether a value was removed.
	 */
	public final boolean remove(TKey key)
	{
		return references.remove(key);
	}

    /**
     * Purges all collected references from the cache.
     */
	final void removeCollected()
    {
        // Keys are gathered first because removing during the entry-set iteration would throw
        // ConcurrentModificationException.
        ArrayList<TKey> forRemove = new ArrayList<TKey>(references.count());

        for (Map.Entry<TKey, WeakReference<TValue>> e : references)
        {
            if (e.getValue().get() == null)
            {
                forRemove.add(e.getKey());
            }
        }

        for (TKey key : forRemove)
        {
            references.remove(key);
        }
    }
}
