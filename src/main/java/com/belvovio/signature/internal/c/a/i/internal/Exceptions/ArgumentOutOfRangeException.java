/*
 * Narrows ArgumentException to an argument whose value lies outside its allowed range, optionally
 * recording that value. getMessage stacks the parent's text, which may already end with the
 * parameter-name line, above a line built from the actual value.
 */
package com.belvovio.signature.internal.c.a.i.internal.Exceptions;

import com.belvovio.signature.internal.array.StringFormatter;

/**
 * The {@code ArgumentOutOfRangeException} is thrown when the value
 * of an argument is outside the allowable range of values as
 * defined by the invoked method.
 */
public class ArgumentOutOfRangeException extends ArgumentException {
    private final static String defaultMessage8 = "Specified argument was out of the range of valid values.";
    private final static String actualValueFormat = "Actual value was {0}.";

    private Object actualValue;

    /**
     * Default constructor.
     */
    public ArgumentOutOfRangeException() {
        super(defaultMessage8);
    }

    public ArgumentOutOfRangeException(String paramName) {
        super(defaultMessage8, paramName);
    }

    public ArgumentOutOfRangeException(String paramName, Throwable innerException) {
        super(paramName, innerException);
    }

    /**
     * The parameter order is name then message, the reverse of the parent constructor it calls.
     */
    public ArgumentOutOfRangeException(String paramName, String message) {
        super(message, paramName);
    }

    public ArgumentOutOfRangeException(String paramName, Object actualValue, String message) {
        super(message, paramName);
        this.actualValue = actualValue;
    }

    public String getMessage() {
        String message = "";
        // Without a recorded value, the parent's message, including any parameter-name line, is
        // returned unchanged.
        if (actualValue == null) {
            return super.getMessage();
        }

        message = StringFormatter.format(actualValueFormat, new Object[]{actualValue});
        // A null base message yields only the actual-value line. Example: name "index", value 5
        // and message "Too big" give three lines: the message, the parameter-name line, then the
        // actual-value line filled with 5.
        if (super.getMessage() == null) {
            return message;
        }
        return super.getMessage() + '\n' + message;
    }
}
