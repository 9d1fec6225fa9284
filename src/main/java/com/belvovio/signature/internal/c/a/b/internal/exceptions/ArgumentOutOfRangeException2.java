/*
 * Extends ArgumentException2 with an optional offending value, which getMessage adds as one more
 * line after the parent's message and parameter-name lines.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;

/**
 * ArgumentOutOfRangeException.
 */
public class ArgumentOutOfRangeException2 extends ArgumentException2 {
    private static final String defaultMessage = "Specified argument was out of the range of valid values.";
    private static final String actualValueFormat = "Actual value was {0}.";
    private Object actualValue;

     public ArgumentOutOfRangeException2() {
         super(defaultMessage);
     }

     public ArgumentOutOfRangeException2(String message) {
         // The lone argument becomes the parameter name, placed under the fixed default message.
         super(defaultMessage, message);
     }

    public ArgumentOutOfRangeException2(String message, Throwable cause) {
        super(message, cause);
    }

     public ArgumentOutOfRangeException2(String message, String paramName) {
         super(paramName, message);
     }

     public ArgumentOutOfRangeException2(String message, Object actualValue,
     String
                paramName) {
         // As in the two-string form, paramName fills the message slot and message fills the
         // parameter-name slot.
         super(paramName, message);
        this.actualValue = actualValue;
     }

    @Override
    public String getMessage() {
        // With a null actualValue only the parent's text is returned. Built with ("idx", 5, "Must
        // be positive"), the result is "Must be positive", "Parameter name: idx" and "Actual value
        // was 5." on three lines.
        if (actualValue == null)
            return super.getMessage();

        String actualValueMessage = ErrorText.format(actualValueFormat, new Object[]{actualValue});

        if (super.getMessage() == null)
            return actualValueMessage;

        return super.getMessage() + "\n" + actualValueMessage;
    }
}
