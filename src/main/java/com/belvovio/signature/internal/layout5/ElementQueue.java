/*
 * First-in, first-out queue of NodeConverter elements: enqueue adds at the tail, dequeue takes
 * from the head, and getCount reports the size.
 */
package com.belvovio.signature.internal.layout5;

import java.util.LinkedList;

final class ElementQueue {
    private LinkedList<NodeConverter> queue = new LinkedList<>();

    final void enqueue(NodeConverter element) {
        this.queue.addLast(element);
    }

    /**
     * On an empty queue LinkedList.removeFirst throws NoSuchElementException, so callers check
     * getCount first.
     */
    final NodeConverter dequeue() {
        return this.queue.removeFirst();
    }

    final int getCount() {
        return this.queue.size();
    }
}
