/*
 * Thrown by ManagedThread when start or abort meets a thread in the wrong state, and as the
 * replacement for Java's IllegalThreadStateException.
 */
package com.belvovio.signature.internal.threading;

import com.belvovio.signature.internal.c.a.s.exceptions.SystemException;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;

@Serializable2
public class ThreadStateException extends SystemException {
    public ThreadStateException() {
        super("Thread State Error");
    }

    public ThreadStateException(String s) {
        super(s);
    }
}
