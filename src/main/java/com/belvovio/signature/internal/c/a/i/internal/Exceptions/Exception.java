package com.belvovio.signature.internal.c.a.i.internal.Exceptions;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.Environment2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * The Exception is the base class for all exceptions. When an error occurs, either the system
 * or the currently executing application reports it by throwing an exception containing
 * information about the error. Once thrown, an exception is handled by the application or
 * by the default exception handler.
 */
public class Exception extends RuntimeException {
    private static final String defaultMessage = "Exception of type System.Exception was thrown.";

    /**
     * Package-private, so code in this package can read and write it without the accessors.
     */
    int _HResult;

    /**
     * Default constructor.
     */
    public Exception() {
        super(defaultMessage);
    }

    /**
     * Initializes a new instance of the Exception class with a specified
     * error message.
     *
     * @param message the error message.
     */
    public Exception(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the Exception class with a specified
     * error message and a reference to the inner exception that is the cause
     * of this exception.
     *
     * @param message        the error message.
     * @param innerException an exception cause.
     */
    public Exception(String message, Throwable innerException) {
        super(message, innerException);
    }

    public Exception(Throwable innerException) {
        super(innerException);
    }

    /**
     * Returns an Exception that caused this exception.
     */
    public Throwable getInnerException() {
        return getCause();
    }

    public AbstractType getType() {
        return TypeHelper.getType(getClass());
    }

    /**
     * Goes through setHResult, so a subclass that overrides setHResult also sees codes set here.
     */
    protected void setErrorCode(int value) {
        setHResult(value);
    }

    protected int getHResult() {
        return _HResult;
    }

    protected void setHResult(int value) {
        _HResult = value;
    }

    /**
     * Builds "<class>: <message>", then the cause and an end marker, then one entry per stack
     * frame, each joined with Environment2.empty. Class.toString adds a "class " prefix, e.g.
     * "class com.x.FooException: text".
     */
    @Override
    public String toString() {
        String className = "";
        String message = getMessage();
        // A null or empty message drops the ": " separator.
        String ls = (className = getClass().toString())
                + ((message == null || message.length() <= 0) ? "" : ": " + message);

        if (getCause() != null) {
            ls = ls + " ---> " + getCause().toString()
                    + Environment2.empty + "   --- End of inner exception stack trace ---";
        }

        StackTraceElement st[] = getStackTrace();
        if (st != null && st.length > 0) {
            for (StackTraceElement ste : st) {
                ls = ls + Environment2.empty + ste.toString();
            }
        }
        return ls;
    }
}
