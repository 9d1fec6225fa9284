/*
 * Signals an interrupted thread. Each constructor passes a fixed default text, or a caller message
 * with an optional inner exception, straight to SystemException.
 */
package com.belvovio.signature.internal.core.ported.net.system.exceptions.Threading;

import com.belvovio.signature.internal.core.ported.net.system.exceptions.Exception;
import com.belvovio.signature.internal.core.ported.net.system.exceptions.SystemException;

public class ThreadInterruptedException extends SystemException {
    public ThreadInterruptedException() {
        super("Thread interrupted");
    }

    public ThreadInterruptedException(String msg) {
        super(msg);
    }

    public ThreadInterruptedException(String msg, Exception inner) {
        super(msg, inner);
    }
}
