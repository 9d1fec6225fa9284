/*
 * Holds an event's handler list. add and remove are synchronized, and iterating invocationList
 * walks a snapshot copy.
 */
package com.belvovio.signature.internal.c.a.e.system;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class Event<T extends MulticastDelegate>
{
    // Iterates over a copy, so handlers may change the list while it is walked.
    public static final class SnapshotList<T> extends ArrayList<T>
    {
        @Override
        public Iterator<T> iterator()
        {
            return new ArrayList<T>(this).iterator();
        }
    }

    protected final ArrayList<T> invocationList = new SnapshotList<T>();

    public final synchronized void add(T value)
    {
        invocationList.add(value);
    }

    /**
     * A handler with a delegate id removes the most recently added entry with that id. With no id,
     * or no entry matching it, the first equal entry is removed through ArrayList.remove(Object).
     */
    public final synchronized void remove(T value)
    {
        String key = value.getDelegateId();
        if (key != null)
        {
            for(int i = invocationList.size() - 1; i >= 0; i--)
            {
                if (key.equals(invocationList.get(i).getDelegateId()))
                {
                    invocationList.remove(i);
                    return;
                }
            }
        }
        invocationList.remove(value);
    }
}
