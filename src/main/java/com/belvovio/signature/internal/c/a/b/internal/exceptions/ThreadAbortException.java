/*
 * Final exception that marks a thread abort. getThreadData looks up ManagedThread.getCurrent()
 * each time it is called and stores nothing at construction.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.threading.ManagedThread;

@FormatInfoMarker
public final class ThreadAbortException extends SystemException2 {

    public ThreadAbortException() {
        super("Thread was being aborted");
    }

    public Object getThreadData() {
        return ManagedThread.getCurrent().getData();
    }
}
