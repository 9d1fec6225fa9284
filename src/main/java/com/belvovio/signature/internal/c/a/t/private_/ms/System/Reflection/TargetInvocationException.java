package com.belvovio.signature.internal.c.a.t.private_.ms.System.Reflection;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.ApplicationException;

/**
 * TargetInvocationException wraps an exception thrown by the target of an
 * invocation.
 */
public class TargetInvocationException extends ApplicationException {
    public TargetInvocationException() {
        super("Exception has been thrown by the target of an invocation.");
    }

    /**
     * Any message is ignored and the fixed text is always used. The wrapped exception is reachable
     * only as the cause.
     */
    public TargetInvocationException(Throwable e) {
        super("Exception has been thrown by the target of an invocation.", e);
    }
}
