/*
 * Holds state and range pairs in first-in, first-out order and later delivers each one to the
 * source of its range through handleAsyncMessage.
 */
package com.belvovio.signature.internal.layout5;

import java.util.LinkedList;

final class DeferredActionQueue {
    private LinkedList<Object[]> pendingItems;

    DeferredActionQueue() {
        pendingItems = new LinkedList<Object[]>();
    }

    final void enqueue(Object state, FragmentRange listener) {
        pendingItems.addLast(new Object[]{state, listener});
    }

    /**
     * Copies the oldest pair into the caller's two-slot buffer, so one array can be reused for the
     * whole flush.
     */
    private void dequeue(Object[] buffer) {
        System.arraycopy(pendingItems.removeFirst(), 0, buffer, 0, 2);
    }

    final boolean isEmpty() {
        return pendingItems.size() <= 0;
    }

    /**
     * Emptiness is checked on every pass, so a handler that enqueues more work during a flush has
     * that work delivered in the same loop.
     */
    final void flush() throws Exception {
        Object[] item = new Object[2];
        while (!isEmpty()) {
            dequeue(item);
            Object state = item[0];
            FragmentRange range = (FragmentRange) item[1];
            range.getSource().handleAsyncMessage(state, range);
        }
    }
}
