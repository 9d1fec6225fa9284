/*
 * Keeps an ordered list of delegate handlers, deduplicated by delegate id, with each public method
 * synchronized on the instance.
 */
package com.belvovio.signature.internal.util2;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class DelegateList<T extends MulticastDelegate2>
{
    protected final ArrayList<T> handlers = new DelegateArrayList<T>();

    /**
     * Replaces every stored handler with this one.
     */
    public final synchronized void set(T handler)
    {
        handlers.clear();
        handlers.add(handler);
    }

    /**
     * A handler whose non-null id matches any stored handler's id is not added again; handlers
     * with a null id are always appended, duplicates included.
     */
    public synchronized void add(T handler)
    {
        String id = handler.getDelegateId();
        if (id != null)
        {
            for (int i = handlers.size() - 1; i >= 0; i--)
            {
                if (id.equals(handlers.get(i).getDelegateId()))
                {
                    return;
                }
            }
        }

        handlers.add(handler);
    }

    /**
     * Removes only the last handler with a matching id; when the id is null or nothing matches, it
     * falls back to ArrayList.remove by equals.
     */
    public synchronized void remove(T handler)
    {
        String id = handler.getDelegateId();
        if (id != null)
        {
            for (int i = handlers.size() - 1; i >= 0; i--)
            {
                if (id.equals(handlers.get(i).getDelegateId()))
                {
                    handlers.remove(i);
                    return;
                }
            }
        }

        handlers.remove(handler);
    }

    public synchronized boolean isEmpty()
    {
        return handlers.isEmpty();
    }

    public static final class DelegateArrayList<T> extends ArrayList<T>
    {
        // Iterates over a snapshot, so handlers may change the list while it is being iterated.
        @Override
        public Iterator<T> iterator()
        {
            return new ArrayList<>(this).iterator();
        }
    }

}
