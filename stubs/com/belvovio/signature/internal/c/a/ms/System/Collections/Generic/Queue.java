// Stand-in for the embedded .NET-style runtime's System.Collections.Generic.Queue<T>, on java.util.LinkedList.
package com.belvovio.signature.internal.c.a.ms.System.Collections.Generic;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * A first-in, first-out queue. Null items are allowed, as in .NET.
 */
public class Queue<T> {
    private final LinkedList<T> items = new LinkedList<T>();

    public Queue() {
    }

    /**
     * A queue holding the given items, the first one at the head.
     */
    public Queue(Iterable<? extends T> collection) {
        if (collection == null) {
            throw new NullPointerException("collection");
        }
        for (T item : collection) {
            items.addLast(item);
        }
    }

    /// <summary>Removes and returns the item at the head; an empty queue is an error.</summary>
    public T dequeue() {
        if (items.isEmpty()) {
            throw new NoSuchElementException("Queue empty.");
        }
        return items.removeFirst();
    }

    public int size() {
        return items.size();
    }
}
