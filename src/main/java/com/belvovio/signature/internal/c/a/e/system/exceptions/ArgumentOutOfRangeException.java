/*
 * Argument error that can also record the offending value. It reports that value as an extra
 * message line after whatever ArgumentException produces, including its parameter-name line.
 */
package com.belvovio.signature.internal.c.a.e.system.exceptions;

import com.belvovio.signature.internal.c.a.e.internal.core.StringHelper;

/**
 * The exception that is thrown when the value of an argument is outside
 * the allowable range of values as defined by the invoked method.
 */
public class ArgumentOutOfRangeException extends ArgumentException {

    /**
     * Null unless set by the three-argument constructor; while it is null, no extra line is added
     * to the message.
     */
    private Object actualValue;

    public ArgumentOutOfRangeException() {
        super("Specified argument was out of the range of valid values.");
    }


    public ArgumentOutOfRangeException(String paramName) {
        super("Specified argument was out of the range of valid values.", paramName);
    }

    public ArgumentOutOfRangeException(String message, Throwable cause) {
        super(message, cause);
    }

    public ArgumentOutOfRangeException(String paramName, String message) {
        super(message, paramName);
    }


    public ArgumentOutOfRangeException(String paramName, Object actualVal, String message) {
        super(message, paramName);
        this.actualValue = actualVal;
    }

    @Override
    public String getMessage() {
        if (this.actualValue == null) {
            return super.getMessage();
        } else {
            String message = StringHelper.format("Actual value was {0}.", new Object[]{this.actualValue});
            // For example, paramName "index", value 7 and message "Too big." give "Too big.", then
            // "Parameter name: index", then "Actual value was 7." on separate lines; with no base
            // message, only the last line is returned.
            if (super.getMessage() == null) {
                return message;
            }
            return super.getMessage() + "\n" + message;
        }
    }
}
