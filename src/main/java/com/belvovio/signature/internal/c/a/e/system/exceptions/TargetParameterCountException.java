package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when the number of parameters for an invocation does not match the number expected.
 */
@SuppressWarnings("serial")
public class TargetParameterCountException extends ApplicationException {
    /**
     * Initializes a new instance of the TargetParameterCountException class.
     */
    public TargetParameterCountException() {
        // Fixed default message; it derives from ApplicationException like the other Target
        // exceptions.
        super("Number of parameters specified does not match the expected number.");
    }

    /**
     * Initializes a new instance of the TargetParameterCountException class with a specified error message.
     *
     * @param message String describing the reason for the exception.
     */
    public TargetParameterCountException(String message) {
        super(message);
    }
}
