package com.belvovio.signature.internal.c.a.e.system.exceptions;

import com.belvovio.signature.internal.c.a.e.internal.core.StringHelper;

/**
 * The exception that is thrown when one of the arguments provided to a
 * method is not valid.
 */
public class ArgumentException extends SystemException {

    /**
     * Appended to the message by getMessage only when non-null and non-empty.
     */
    private String paramName;

    /**
     * Initializes a new instance of the ArgumentException class.
     */
    public ArgumentException() {
        super("Value does not fall within the expected range.");
    }

    public ArgumentException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the ArgumentException class.
     *
     * @param message The error message.
     * @param cause   The exception that is the cause of the current exception.
     */
    public ArgumentException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message comes first and the parameter name second. ArgumentNullException exposes these
     * two strings in the reverse order.
     */
    public ArgumentException(String message, String paramName) {
        super(message);
        this.paramName = paramName;
    }

    /**
     * With the name "key", this returns the base message, a newline, then "Parameter name: key".
     */
    @Override
    public String getMessage() {
        if (paramName != null && paramName.length() > 0) {
            return super.getMessage() +
                    "\n" +
                    StringHelper.format("Parameter name: {0}", new Object[]{paramName});
        }
        return super.getMessage();
    }
}
