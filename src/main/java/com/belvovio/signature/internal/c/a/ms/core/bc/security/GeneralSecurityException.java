package com.belvovio.signature.internal.c.a.ms.core.bc.security;

/**
 * Shares only its name with java.security.GeneralSecurityException. It extends this tree's
 * System.Exception, so catch blocks for the JDK class will not catch it.
 */
public class GeneralSecurityException extends com.belvovio.signature.internal.c.a.ms.System.Exception {
    /**
     * Constructs a GeneralSecurityException with no detailed message.
     */
    public GeneralSecurityException() {
        super();
    }

    /**
     * Constructs a GeneralSecurityException with the specified detailed
     * message.
     *
     * @param msg
     *            the detailed message.
     */
    public GeneralSecurityException(String msg) {
        super(msg);
    }

    /**
     * Constructs a GeneralSecurityException with the specified detailed
     * message and
     * cause.
     *
     * @param message
     *            the detailed message.
     * @param cause
     *            the cause (which is saved for later retrieval by the
     *            {@link #getCause()} method). (A <tt>null</tt> value is
     *            permitted, and indicates that the cause is nonexistent or
     *            unknown.)
     */
    public GeneralSecurityException(String message, Throwable cause) {
        super(message, cause);
    }
}
