package com.belvovio.signature.internal.c.a.s.exceptions;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * The exception that is thrown when one of the arguments provided to a method is not valid.
 */
public class ArgumentException extends SystemException {
    private String paramName;

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.ArgumentException">ArgumentException</see> class.</summary>
    ///
    public ArgumentException() {
        // The no-argument form supplies a default text instead of leaving the message empty.
        super("Value does not fall within the expected range.");
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.ArgumentException">ArgumentException</see> class with a specified error message.</summary>
    /// <param name="message">
    /// A message that describes the error.
    /// </param>
    public ArgumentException(String message) {
        super(message);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.ArgumentException">ArgumentException</see> class with a specified error message and the exception that is the cause of this exception.</summary>
    /// <param name="message">
    /// The error message that explains the reason for the exception.
    /// </param><param name="e">
    /// The exception that is the cause of the current exception.
    /// </param>
    public ArgumentException(String message, Throwable e) {
        super(message, e);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.ArgumentException">ArgumentException</see> class with a specified error message and the name of the parameter that causes this exception.</summary>
    /// <param name="message">
    /// The error message that explains the reason for the exception.
    /// </param><param name="paramName">
    /// The name of the parameter that causes the current exception.
    /// </param>
    public ArgumentException(String message, String paramName) {
        // In this class the message comes first and the parameter name second;
        // ArgumentOutOfRangeException takes them in the reverse order.
        super(message);
        this.paramName = paramName;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.ArgumentException">ArgumentException</see> class with a specified error message, the parameter name, and a reference to the inner exception that is the cause of this exception.</summary>
    /// <param name="message">
    /// The error message that explains the reason for the exception.
    /// </param><param name="paramName">
    /// The name of the parameter that causes the current exception.
    /// </param><param name="e">
    /// The exception that is the cause of the current exception.
    /// </param>
    public ArgumentException(String message, String paramName, Throwable e) {
        super(message, e);
        this.paramName = paramName;
    }

    /// <summary>
    /// Gets a message describing the current exception.</summary>
    ///
    /// <value>
    /// The error message.
    /// </value>
    /// <returns>
    /// A <see cref="string">String</see> that describes the current exception.
    /// </returns>
    @Override
    public String getMessage() {
        // A null or empty parameter name adds nothing. Otherwise the name goes on its own line,
        // e.g. "Bad value.\nParameter name: count".
        if (paramName != null && paramName.length() > 0)
            return super.getMessage() + "\n" + StringHelper.format("Parameter name: {0}", new Object[] { paramName }

            );
        return super.getMessage();
    }

    /// <summary>
    /// Gets the name of the parameter that causes this exception.</summary>
    ///
    /// <value>
    /// The name of the parameter that causes this exception.
    /// </value>
    /// <returns>
    /// The name of the parameter that causes this exception.
    /// </returns>
    public String getParamName() {
        // May be null. This returns the bare name, not the decorated message.
        return paramName;
    }
}
