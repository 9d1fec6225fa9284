/*
 * Exception for an invalid method argument that can carry the name of the offending parameter.
 * Only the constructors that take a name set it, and getMessage appends a parameter-name line to
 * the base message only when that name is non-empty.
 */
package com.belvovio.signature.internal.c.a.i.internal.Exceptions;

import com.belvovio.signature.internal.array.StringFormatter;

/**
 * The {@code ArgumentException} is the base class for exceptions
 * thrown to indicate that an invalid parameter was passed to a method.
 */
public class ArgumentException extends SystemException {
    private static final long serialVersionUID = 6998194733006622236L;
    /**
     * Used only by the no-argument constructor; every other constructor passes its message through
     * unchanged.
     */
    private final static String defaultMessage = "Value does not fall within the expected range.";
    private final static String paramNameFormat = "Parameter name: {0}";

    private String paramName;

    /**
     * Default constructor.
     */
    public ArgumentException() {
        super(defaultMessage);
    }

    public ArgumentException(String message) {
        super(message);
    }

    public ArgumentException(String message, Throwable innerException) {
        super(message, innerException);
    }

    public ArgumentException(String message, String paramName) {
        super(message);
        this.paramName = paramName;
    }

    public ArgumentException(String message, String paramName, Throwable innerException) {
        super(message, innerException);
        this.paramName = paramName;
    }

    public String getMessage() {
        // A null or empty name falls back to the plain message, so the constructors without a name
        // never add a second line.
        if (paramName == null || paramName.length() <= 0) {
            return super.getMessage();
        }
        // Example: message "Bad value" with paramName "count" yields the message, a newline, then
        // the format filled with "count".
        String input = StringFormatter.format(paramNameFormat, new Object[]{paramName});
        return super.getMessage() + '\n' + input;
    }

    public String getParamName() {
        return paramName;
    }
}
