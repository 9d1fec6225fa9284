/*
 * Hands Face objects back in the order they were enqueued; the int constructor only sets the
 * queue's starting capacity.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.compat.core.shared.Collections.Generic.Queue;

final class WorkQueue {
    private Queue<Face> queue = new Queue<Face>();

    public WorkQueue() {
        this.queue = new Queue<Face>();
    }

    public WorkQueue(int capacity) {
        this.queue = new Queue<Face>(capacity);
    }

    public final void enqueue(Face item) {
        this.queue.enqueue(item);
    }

    public final Face dequeue() {
        return this.queue.dequeue();
    }
}
