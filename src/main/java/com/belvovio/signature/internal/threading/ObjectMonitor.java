/*
 * Gives any object a reentrant lock, held in a static table keyed by that object. On first use,
 * enter creates and acquires a new ReentrantLock. Otherwise it counts itself in _pending, blocks
 * on the existing lock outside the table's monitor, then decrements the count. exit unlocks only
 * if the caller holds the lock, and drops the entry once nobody holds it, queues on it or is about
 * to. Exiting an object that is not held or not in the table throws SynchronizationLockException.
 */
package com.belvovio.signature.internal.threading;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

import java.util.Hashtable;
import java.util.concurrent.locks.ReentrantLock;

public class ObjectMonitor {
    private static class LockEntry {
        private ReentrantLock _lock;  // Lock object used for synchronization of waiters.
        private LockWaiter _waiter;
        private int _pending;  // Threads about to block on _lock outside the table's monitor.

        private LockEntry(ReentrantLock lockObject) {
            this._lock = lockObject;
            this._waiter = new LockWaiter(false);
        }

        public ReentrantLock getLock() {
            return _lock;
        }

        /**
         * Signals by waking a single waiter with notify, where ResetEvent wakes all of them with
         * notifyAll.
         */
        private class LockWaiter extends ResetEvent {
            LockWaiter(boolean signaled) {
                super(signaled, 1);
            }

            @Override
            public boolean signal() {
                synchronized (syncLock) {
                    this.signaled = true;
                    syncLock.notify();
                    this.getLatch().countDown();
                }
                return true;
            }
        }
    }

    /**
     * Hashtable keys compare by equals and hashCode, so two equal but distinct objects share one
     * lock.
     */
    private static final Hashtable<Object, LockEntry> lockTable = new Hashtable<Object, LockEntry>(20);

    public static void enter(Object obj) {
        if (obj == null) {
            throw new ArgumentNullException("obj");
        }

        try {
            LockEntry lockEntry;
            synchronized (lockTable) {
                if (lockTable.containsKey(obj)) {
                    lockEntry = lockTable.get(obj);
                    // Counted while still inside the table monitor, so a concurrent exit sees a
                    // pending waiter and keeps the entry.
                    lockEntry._pending++;
                } else {
                    // Create and add the Lock then acquire it.
                    ReentrantLock lockObject = new ReentrantLock();
                    // Acquiring while holding the table monitor cannot block, because no other
                    // thread can see this lock yet.
                    lockObject.lock();
                    lockTable.put(obj, new LockEntry(lockObject));
                    return;
                }
            }
            try {
                // Blocks outside the table monitor, so the holder can still enter it to call exit.
                lockEntry.getLock().lock();
            } finally {
                synchronized (lockTable) {
                    // In a finally block so the count is restored even if acquiring the lock
                    // throws.
                    lockEntry._pending--;
                }
            }
        } catch (IllegalMonitorStateException ex) {
            throwNotLocked();
        }
    }

    public static void exit(Object obj) {
        if (obj == null) {
            throw new ArgumentNullException("obj");
        }

        LockEntry lockEntry;

        try {
            synchronized (lockTable) {
                if (lockTable.containsKey(obj)) {
                    lockEntry = lockTable.get(obj);
                    ReentrantLock lockObject = lockEntry.getLock();
                    if (lockObject.isHeldByCurrentThread()) {
                        lockObject.unlock();
                        // E.g. after two nested enter calls and one exit, isLocked is still true
                        // and the entry stays; the second exit removes it.
                        if (!lockObject.hasQueuedThreads() && !lockObject.isLocked() && lockEntry._pending == 0) {
                            lockTable.remove(obj);
                        }
                    } else {
                        throwNotLocked();
                    }
                } else {
                    throwNotLocked();
                }
            }
        } catch (IllegalMonitorStateException ex) {
            throwNotLocked();
        }
    }

    /**
     * Always throws, so callers treat the call as the end of their path.
     */
    private static void throwNotLocked() {
        throw new SynchronizationLockException("Object synchronization method was called from an unsynchronized block of code.");
    }
}
