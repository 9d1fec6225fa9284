package com.belvovio.signature.internal.c.a.e.system.exceptions;

import com.belvovio.signature.internal.c.a.e.internal.core.EnumType;
import com.belvovio.signature.internal.c.a.e.internal.core.SystemInfo;
import com.belvovio.signature.internal.c.a.e.internal.runtime.TypeCast;

/**
 * Represents errors that occur during application execution.
 */
public class Exception extends RuntimeException {

    /**
     * Initializes a new instance of the Exception class.
     */
    public Exception() {
        super("Exception of type System.Exception was thrown.");
    }

    /**
     * Initializes a new instance of the Exception class.
     *
     * @param message The error message.
     */
    public Exception(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the Exception class.
     *
     * @param message The error message.
     * @param cause   The exception that is the cause of the current exception.
     */
    public Exception(String message, Throwable cause) {
        super(message, cause);
    }

    public Exception(Throwable cause) {
        super(cause);
    }

    /**
     * Gets the Exception instance that caused the current exception.
     *
     * @return Exception instance that caused the current exception.
     */
    public Throwable getInnerException() {
        return super.getCause();
    }

    /**
     * Gets the runtime type of the current instance.
     *
     * @return EnumType instance that represents the exact runtime type of the current instance.
     */
    public EnumType getType() {
        return TypeCast.typeOf(getClass());
    }

    /**
     * Only forwards to setHResult; the value ends up in hResult.
     */
    protected void setErrorCode(int value) {
        this.setHResult(value);
    }

    /**
     * Package-private with no getter, so only code in this package can read it.
     */
    int hResult;


    protected void setHResult(int hResult) {
        this.hResult = hResult;
    }

    /**
     * Builds the class name (getClass().toString() includes the "class " prefix), adding ":
     * message" only for a non-empty message. The cause and an end marker follow, then each stack
     * frame on its own line.
     */
    @Override
    public String toString() {
        String message = getMessage();
        String result;
        if (message != null && message.length() > 0) {
            result = getClass().toString() + ": " + message;
        } else {
            result = getClass().toString();
        }
        // When the cause is also of this type, its toString adds its own frames, so nested traces
        // appear inline.
        if (getCause() != null) {
            result += " ---> " +
                    getCause().toString() +
                    SystemInfo.newLine +
                    "   " +
                    "--- End of inner exception stack trace ---";

        }

        if (getStackTrace() != null && getStackTrace().length > 0) {

            for (StackTraceElement elem : getStackTrace()) {
                result += SystemInfo.newLine +
                        elem.toString();
            }

        }
        return result;
    }

}
