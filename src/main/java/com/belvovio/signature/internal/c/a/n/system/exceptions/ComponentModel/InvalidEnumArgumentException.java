/*
 * Exception for an int argument whose value is not valid for an expected enum type. It extends the
 * library's ArgumentException, and its richest constructor builds the message from the argument
 * name, the bad value and the enum type.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.ComponentModel;

import com.belvovio.signature.internal.compat.runtime.net.internal.lang.StringExtensions;
import com.belvovio.signature.internal.compat.runtime.net.internal.lang.TypeInfo;
import com.belvovio.signature.internal.compat.runtime.net.system.exceptions.ArgumentException;

public class InvalidEnumArgumentException extends ArgumentException {
    public InvalidEnumArgumentException() {
        super("Exception of type System.ComponentModel.InvalidEnumArgumentException was thrown.");
    }

    public InvalidEnumArgumentException(String message) {
        super(message);
    }

    public InvalidEnumArgumentException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /**
     * Substitutes the three values into {0}, {1} and {2}. For example, argument name "mode" with
     * value 7 yields "The value of argument 'mode' (7) is invalid for Enum type '...'.", with the
     * enum type's text last. argumentName is also passed on separately as the parameter name.
     */
    public InvalidEnumArgumentException(String argumentName, int invalidValue, TypeInfo enumClass) {
        super(StringExtensions.format("The value of argument '{0}' ({1}) is invalid for Enum type '{2}'.", new Object[]{
                argumentName, Integer.valueOf(invalidValue), enumClass}), argumentName);
    }
}
