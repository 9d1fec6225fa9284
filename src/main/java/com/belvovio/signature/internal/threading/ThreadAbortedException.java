/*
 * Thrown by ManagedThread.abort to its caller after a live thread is stopped; only classes in this
 * package can construct it.
 */
package com.belvovio.signature.internal.threading;

import com.belvovio.signature.internal.c.a.s.exceptions.SystemException;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;

@Serializable2
public final class ThreadAbortedException extends SystemException {
    ThreadAbortedException() {
        super("Thread was being aborted");
    }
}
