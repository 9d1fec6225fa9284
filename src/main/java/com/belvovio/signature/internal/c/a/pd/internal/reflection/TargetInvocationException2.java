/*
 * MethodInfo2 uses this exception, built on SslException, to wrap failures raised while invoking a
 * reflected method.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SslException;

public class TargetInvocationException2 extends SslException {

    /**
     * Used as the message by the no-argument and cause-only constructors, which take no message of
     * their own.
     */
    private static final String TARGET_MESSAGE = "Exception has been thrown by the target of an invocation.";

    public TargetInvocationException2() {
        super(TARGET_MESSAGE);
    }

    public TargetInvocationException2(String message) {
        super(message);
    }

    public TargetInvocationException2(Throwable cause) {
        super(TARGET_MESSAGE, cause);
    }

    public TargetInvocationException2(String message, Throwable cause) {
        super(message, cause);
    }
}
