package com.belvovio.signature.internal.c.a.s.exceptions;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

/**
 * Root of this exception family. It is unchecked, so callers need not declare it. hResult stays 0
 * until a subclass sets it.
 */
public class Exception extends RuntimeException {
    int hResult;

    private final static String defaultMessage = "Exception of type System.Exception was thrown.";

    public Exception() {
        super(defaultMessage);
    }

    /**
     * Initializes a new instance of the {@code Exception} class with
     * a specified error message.
     * @param message This parameter value is used to store the error message
     * that developer want to show
     */
    public Exception(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the {@code Exception} class with the
     * specified error message and reference to the inner exception of this exception.
     * @param message This parameter value is used to store the error message
     * that developer want to show
     * @param inner inner exception includes an information to identify the cause of current exception
     */
    public Exception(String message, Throwable inner) {
        super(message, inner);
    }

    /**
     * Initializes a new instance of the {@code Exception} class with the
     * specified inner exception of this exception.
     * @param inner inner exception includes an information to identify the cause of current exception
     */
    public Exception(Throwable inner) {
        super(inner);
    }

    /**
     * Gets the instance of {@code Throwable} which holds a reference to the inner exception
     * or null if the inner exception is not specified.
     * @return instance of {@code Throwable} which holds a reference to the inner exception.
     */
    public Throwable getInnerException() {
        return getCause();
    }

    /**
     * Gets the runtime type of the current instance.
     * @return TypeInfo2 object which represents an exact runtime type
     */
    public TypeInfo2 getType() {
        return TypeHelper.getTypeInfo(getClass());
    }

    /**
     * Writes the same field as setHResult.
     */
    protected void setErrorCode(int errorCode) {
        setHResult(errorCode);
    }

    protected int getHResult() {
        return this.hResult;
    }

    protected void setHResult(int hResult) {
        this.hResult = hResult;
    }
    @Override
    public String toString() {
        String buffer, message = getMessage();
        // With a null or empty message the result is only the class, e.g. "class a.B". Otherwise
        // it is "class a.B: text". The "class " prefix comes from Class.toString.
        if (message == null || message.length() <= 0){
            buffer = this.getClass().toString();
        } else {
            buffer = this.getClass().toString() + ": " + message;
        }

        if (this.getCause() != null) {
            // The cause is rendered by its own toString. The end marker follows on a new line,
            // before this exception's frames.
            buffer += " ---> " + getCause().toString() + SystemInfo.LineSeparator + "   --- End of inner exception stack trace ---";
        }

        if (getStackTrace() != null && getStackTrace().length > 0) {
            // Each frame goes on its own line. An empty trace adds nothing.
            for (StackTraceElement element : getStackTrace()) {
                buffer += SystemInfo.LineSeparator + element.toString();
            }
        }

        return buffer;
    }
}
