// Stand-in for the embedded .NET-style runtime's lang.Event (a C# event: an ordered list of handlers).
package com.belvovio.signature.internal.c.a.ms.lang;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A C# event: handlers are called in the order they were added. Subclasses dispatch by walking
 * {@link #invocationList}. As with .NET delegates, a dispatch that is under way walks the handlers
 * as they were when it started, even if handlers are added or removed meanwhile.
 *
 * @param <T> the handler (delegate) type
 */
public class Event<T> {

    /**
     * The handlers, in the order they were added.
     */
    protected final List<T> invocationList = new CopyOnWriteArrayList<T>();

    /// <summary>C# "event += handler"; adding null changes nothing.</summary>
    public void add(T handler) {
        if (handler != null) {
            invocationList.add(handler);
        }
    }

    /// <summary>C# "event -= handler": removes the last occurrence of an equal handler, if any.</summary>
    public void remove(T handler) {
        if (handler == null) {
            return;
        }
        int i = invocationList.lastIndexOf(handler);
        if (i >= 0) {
            invocationList.remove(i);
        }
    }

    /**
     * True while no handler is attached.
     */
    public boolean isEmpty() {
        return invocationList.isEmpty();
    }
}
