/*
 * Keeps an ordered list of delegates for one event, guarded by the object's lock: assign replaces
 * the whole list, add appends (duplicates allowed) and remove drops at most one entry. The list's
 * iterator walks a copy, so handlers may add or remove delegates during iteration.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.system;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class Event<T extends MulticastDelegate >
{
    protected final ArrayList<T> delegates = new ArrayListWrapper<T>();

    public final synchronized void assign(T delegate)
    {
        this.delegates.clear();
        this.delegates.add(delegate);
    }

    public final synchronized void add(T delegate)
    {
        this.delegates.add(delegate);
    }

    public final synchronized void remove(T delegate)
    {
        final String id;
        if ((id  = delegate.getDelegateId()) != null)
        {
            // Scans from the end, so of several delegates sharing an id, the last added is
            // removed.
            for(int i = this.delegates.size() - 1; i >= 0 ; i--)
            {
                if ( id.equals(this.delegates.get(i).getDelegateId()))
                {
                    this.delegates.remove(i);
                    return;
                }
            }
        }
        // Reached when the delegate has no id or no stored id matches, so removal falls back to
        // equals.
        this.delegates.remove(delegate);
    }

    public synchronized boolean isEmpty()
    {
        return this.delegates.isEmpty();
    }

    @SuppressWarnings("serial")
    public static final class ArrayListWrapper<T> extends ArrayList<T>
    {
        // Iterates over a snapshot so the list may change during iteration.
        @Override
        public Iterator<T> iterator(){
            return new ArrayList<T>(this).iterator();
        }
    }
}
