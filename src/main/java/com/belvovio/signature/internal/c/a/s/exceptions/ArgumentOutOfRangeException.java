package com.belvovio.signature.internal.c.a.s.exceptions;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * The exception that is thrown when the value of an argument is outside the allowable range of values as defined by the invoked method.
 */
public class ArgumentOutOfRangeException extends ArgumentException {
    /**
     * The rejected value. It appears in the message only when it is not null.
     */
    private Object actualValue;

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.ArgumentOutOfRangeException">ArgumentOutOfRangeException</see> class.</summary>
    ///
    public ArgumentOutOfRangeException() {
        super("Specified argument was out of the range of valid values.");
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.ArgumentOutOfRangeException">ArgumentOutOfRangeException</see> class with the name of the parameter that caused the exception.</summary>
    /// <param name="paramName">
    /// The name of the parameter that causes this exception.
    /// </param>
    public ArgumentOutOfRangeException(String paramName) {
        // Here a single string is the parameter name, not the message as in
        // ArgumentException(String); the default text becomes the message.
        super("Specified argument was out of the range of valid values.", paramName);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.ArgumentOutOfRangeException">ArgumentOutOfRangeException</see> class with a specified error message and a reference to the inner exception that is the cause of this exception.</summary>
    /// <param name="message">
    /// The error message that explains the reason for the exception.
    /// </param><param name="e">
    /// The exception that is the cause of the current exception.
    /// </param>
    public ArgumentOutOfRangeException(String message, Throwable e) {
        super(message, e);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.ArgumentOutOfRangeException">ArgumentOutOfRangeException</see> class with the name of the parameter that causes this exception and a specified error message.</summary>
    /// <param name="paramName">
    /// The name of the parameter that causes this exception.
    /// </param><param name="message">
    /// The message that describes the error.
    /// </param>
    public ArgumentOutOfRangeException(String paramName, String message) {
        // The parameter name comes first here, the reverse of ArgumentException(String, String).
        // Both values end up in the same fields.
        super(message, paramName);
    }

    /// <summary>
    /// Initializes an instance of the <see cref="T:System.ArgumentOutOfRangeException">ArgumentOutOfRangeException</see> class with the name of the parameter that causes this exception, the value of the argument, and a specified error message.</summary>
    /// <param name="paramName">
    /// The name of the parameter that causes this exception.
    /// </param><param name="actualValue">
    /// The value of the argument that causes this exception.
    /// </param><param name="message">
    /// The message that describes the error.
    /// </param>
    public ArgumentOutOfRangeException(String paramName, Object actualValue, String message) {
        super(message, paramName);
        this.actualValue = actualValue;
    }

    /// <summary>
    /// Gets the error message that is displayed to users.</summary>
    ///
    /// <value>
    /// A <see cref="String">String</see> object containing the error message that explains the reason for this exception.
    /// </value>
    /// <returns>
    /// A <see cref="String">String</see> object containing the error message that explains the reason for this exception.
    /// </returns>
    @Override
    public String getMessage() {
        // A null actual value leaves the base message untouched, so a value of null is never
        // reported.
        if (actualValue == null) return super.getMessage();
        String actualValueMessage = StringHelper.format("Actual value was {0}.", new Object[] { actualValue });
        // The value line follows whatever the base returns, including its parameter-name line,
        // e.g. "Index too large.\nParameter name: index\nActual value was 12.". With no base
        // message, only the value line is returned.
        if (super.getMessage() == null) return actualValueMessage;
        else return super.getMessage() + "\n" + actualValueMessage;
    }
}
