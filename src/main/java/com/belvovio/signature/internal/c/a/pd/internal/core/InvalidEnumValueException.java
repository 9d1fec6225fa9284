package com.belvovio.signature.internal.c.a.pd.internal.core;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * The exception that is thrown when an invalid enumeration value is passed.
 */
@SuppressWarnings("serial")
public class InvalidEnumValueException extends ArgumentException3 {
    /**
     * The template used to format the exception message.
     */
    private static final String MESSAGE_TEMPLATE = "The value of argument '{0}' ({1}) is invalid for Enum type '{2}'.";

    /**
     * Creates an exception instance with the default error message.
     */
    public InvalidEnumValueException() {
        // Used when no details are given.
        super("Exception of type System.ComponentModel.InvalidEnumArgumentException was thrown.");
    }

    /**
     * Creates an exception instance with detailed information about the problem that occurred.
     *
     * @param message - an error description.
     */
    public InvalidEnumValueException(String message) {
        super(message);
    }

    /**
     * Creates an exception instance with detailed information about the problem that occurred as
     * well as the reason, which has caused this issue to occur.
     *
     * @param message - the error description.
     * @param cause   - the reason of this exception to occur.
     */
    public InvalidEnumValueException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates an exception instance with detailed information about invalid argument that occurred in the program.
     */
    public InvalidEnumValueException(String argumentName, int invalidValue, ReflectedType enumType) {
        // Fills {0}, {1} and {2} in order. For argumentName "mode", value 7 and enum type T, the
        // message reads "The value of argument 'mode' (7) is invalid for Enum type 'T'." The
        // argument name is also passed on to the base.
        super(StringHelper.format(MESSAGE_TEMPLATE, new Object[]{argumentName, Integer.valueOf(invalidValue), enumType}), argumentName);
    }
}
