/*
 * Raised, for example by ObjectMonitor, when a lock is released or used by a thread that does not
 * hold it. The no-argument form uses a fixed message.
 */
package com.belvovio.signature.internal.threading;

import com.belvovio.signature.internal.c.a.s.exceptions.SystemException;

public class SynchronizationLockException extends SystemException {

    public SynchronizationLockException() {
        super("Object synchronization method was called from an unsynchronized block of code.");
    }

    public SynchronizationLockException(String s) {
        super(s);
    }
}
