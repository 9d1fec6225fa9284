/*
 * Signals a thread-state error. Each constructor hands a fixed default text, or a caller message
 * with an optional inner exception, directly to SystemException.
 */
package com.belvovio.signature.internal.core.ported.net.system.exceptions.Threading;

import com.belvovio.signature.internal.core.ported.net.system.exceptions.Exception;
import com.belvovio.signature.internal.core.ported.net.system.exceptions.SystemException;

public class ThreadStateException extends SystemException {
    public ThreadStateException() {
        super("Thread State Error");
    }

    public ThreadStateException(String msg) {
        super(msg);
    }

    public ThreadStateException(String msg, Exception inner) {
        super(msg, inner);
    }
}
