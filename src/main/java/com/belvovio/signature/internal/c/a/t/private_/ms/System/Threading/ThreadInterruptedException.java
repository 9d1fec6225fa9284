/*
 * SystemException subtype for an interrupted thread, with a short default message or the caller's
 * text.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.Threading;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.SystemException;

public class ThreadInterruptedException extends SystemException {
    public ThreadInterruptedException() {
        super("Thread interrupted");
    }

    public ThreadInterruptedException(String string) {
        super(string);
    }
}
