/*
 * A queue that hands items between threads: takers block until an item is put, the wait times out,
 * or the queue is closed. Every access to the underlying QueueBase is bracketed by waiting on
 * pushGate and setting it again, while popGate is set by put and close to wake waiting takers.
 */
package com.belvovio.signature.internal.c.a.a.g.arrayutil;

import com.belvovio.signature.internal.core.lib.base.render.collections.QueueBase;
import com.belvovio.signature.internal.core.lib.base.render.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.core.lib.base.runtime.threading.ResetEvent;
import com.belvovio.signature.internal.core.lib.base.runtime.threading.ThreadHelper;
import com.belvovio.signature.internal.core.lib.base.runtime.threading.Timeout;

public class BlockingQueue2<T> extends QueueBase<T> {
    private ResetEvent pushGate;
    private ResetEvent popGate;
    private boolean open;

    /**
     * pushGate starts set so the first caller can enter; popGate starts unset so takers wait until
     * the first put.
     */
    public BlockingQueue2() {
        this.pushGate = new ResetEvent(true);
        this.popGate = new ResetEvent(false);
        this.open = true;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            this.close();
        } finally {
            super.finalize();
        }

    }

    /**
     * Empties the queue and sets both gates, so blocked takers wake, see the closed flag and
     * throw.
     */
    public final void close() {
        if (this.pushGate.waitOne()) {
            this.open = false;
            super.clear();
            this.pushGate.set();
            this.popGate.set();
        }
    }

    public final T take() {
        return this.takeWithTimeout(Timeout.Infinite);
    }

    /**
     * While the queue is open and empty, pushGate is released before waiting on popGate so a
     * producer can enqueue, then taken again before rechecking. A timeout throws with pushGate
     * already released, and a closed queue throws after releasing it.
     */
    public final T takeWithTimeout(int timeout) {
        if (this.pushGate.waitOne()) {
            while (this.open && super.size() == 0) {
                this.pushGate.set();
                ThreadHelper.sleep(0);
                if (!this.popGate.waitOne(timeout)) {
                    throw new InvalidOperationException2("Timeout");
                }
                this.pushGate.waitOne();
            }

            if (this.open) {
                T result = (T) super.dequeue();
                this.pushGate.set();
                return result;
            } else {
                this.pushGate.set();
                throw new InvalidOperationException2("Queue Closed");
            }
        } else {
            throw new InvalidOperationException2("Never must been here");
        }
    }

    public final void put(T item) {
        if (this.pushGate.waitOne()) {
            super.enqueue(item);
            this.pushGate.set();
            this.popGate.set();
        }

    }

    public final void add(T item) {
        this.put(item);
    }

    public final T takeNext() {
        return this.take();
    }
}
