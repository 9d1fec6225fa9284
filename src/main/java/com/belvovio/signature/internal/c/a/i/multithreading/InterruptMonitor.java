/*
 * Holds a cancellation flag for each thread. The thread-local creates a fresh monitor the first
 * time a thread asks for one, and callers may install their own monitor or clear the slot.
 * Long-running code polls isThreadInterrupted, and whoever holds the same instance calls
 * interrupt.
 */
package com.belvovio.signature.internal.c.a.i.multithreading;

import com.belvovio.signature.internal.components.graphics.imaging.internal.array.ThreadScoped;

public class InterruptMonitor implements IInterruptMonitor {
    /**
     * Volatile, so a flag set by interrupt on one thread is seen by another thread that polls
     * isInterrupted.
     */
    private volatile boolean interrupted = false;
    @ThreadScoped
    private static final ThreadLocal<IInterruptMonitor> threadLocalInstance = new ThreadLocal<IInterruptMonitor>() {
        protected IInterruptMonitor createMonitor() {
            return new InterruptMonitor();
        }

        @Override
        protected IInterruptMonitor initialValue() {
            return createMonitor();
        }
    };

    public static IInterruptMonitor getThreadLocalInstance() {
        return threadLocalInstance.get();
    }

    /**
     * Passing null clears the slot, so the next get on this thread builds a new, uninterrupted
     * monitor through initialValue.
     */
    public static void setThreadLocalInstance(IInterruptMonitor monitor) {
        if (monitor == null) {
            threadLocalInstance.remove();
        } else {
            threadLocalInstance.set(monitor);
        }
    }

    public static boolean isThreadInterrupted() {
        return threadLocalInstance.get().isInterrupted();
    }

    @Override // com.belvovio.signature.internal.components.graphics.imaging.multithreading.IInterruptMonitor
    public boolean isInterrupted() {
        return this.interrupted;
    }

    @Override // com.belvovio.signature.internal.components.graphics.imaging.multithreading.IInterruptMonitor
    public void interrupt() {
        this.interrupted = true;
    }
}
