/*
 * Signals an aborted thread with a fixed message. The constructor is package-private, so only code
 * in this package can create it.
 */
package com.belvovio.signature.internal.core.ported.net.system.exceptions.Threading;

import com.belvovio.signature.internal.core.ported.net.internal.threading.ThreadAbortContext;
import com.belvovio.signature.internal.core.ported.net.system.exceptions.SystemException;

public final class ThreadAbortException extends SystemException {
    ThreadAbortException() {
        super("Thread was being aborted");
    }

    /**
     * Nothing is stored on the exception. Each call asks ThreadAbortContext.current() for the
     * state.
     */
    public Object getExceptionState() {
        return ThreadAbortContext.current().getExceptionState();
    }
}
