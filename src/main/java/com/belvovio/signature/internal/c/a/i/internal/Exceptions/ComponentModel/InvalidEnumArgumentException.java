/*
 * Reports an integer argument that matches no member of an enumeration type. The three-argument
 * constructor builds its message from the argument name, the bad value and the type's name, and
 * also stores the argument name, so the inherited getMessage appends the parameter-name line.
 */
package com.belvovio.signature.internal.c.a.i.internal.Exceptions.ComponentModel;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;

public class InvalidEnumArgumentException extends ArgumentException {
    private static final String messageFormat = "The value of argument '{0}' ({1}) is invalid for Enum '{2}'.";

    public InvalidEnumArgumentException() {
        super("Exception of type System.ComponentModel.InvalidEnumArgumentException was thrown.");
    }

    public InvalidEnumArgumentException(String message) {
        super(message);
    }

    public InvalidEnumArgumentException(String message, Throwable innerException) {
        super(message, innerException);
    }

    public InvalidEnumArgumentException(String argumentName, int invalidValue, AbstractType enumClass) {
        // enumClass must be non-null, because its name is read while the message is built, before
        // the parent constructor runs.
        super(StringFormatter.format(messageFormat, new Object[]{argumentName, invalidValue, enumClass.getName()}), argumentName);
    }
}
