/*
 * SystemException subtype for an operation attempted in an invalid thread state, with a default
 * message or the caller's text.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.Threading;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.SystemException;

public class ThreadStateException extends SystemException {
    public ThreadStateException() {
        super("Thread State Error");
    }

    public ThreadStateException(String string) {
        super(string);
    }
}
