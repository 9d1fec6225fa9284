package com.belvovio.signature.internal.c.a.s.exceptions;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * The exception that is thrown when a type cannot be loaded.
 */
public class TypeLoadException extends SystemException {
    /**
     * When typeName is set, getMessage replaces the stored message with text built from the type
     * and assembly names.
     */
    private String typeName;
    private String assemblyName;

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.TypeLoadException">TypeLoadException</see> class.</summary>
    ///
    public TypeLoadException() {
        super("A type load exception has occurred.");
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.TypeLoadException">TypeLoadException</see> class with a specified error message.</summary>
    /// <param name="message">
    /// The error message that explains the reason for the exception.
    /// </param>
    public TypeLoadException(String message) {
        super(message);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.TypeLoadException">TypeLoadException</see> class with a specified error message and the exception that is the cause of this exception.</summary>
    /// <param name="message">
    /// The error message that explains the reason for the exception.
    /// </param><param name="inner">
    /// The exception that is the cause of the current exception.
    /// </param>
    public TypeLoadException(String message, Exception inner) {
        // The cause must be this package's Exception type, not any Throwable.
        super(message, inner);
    }

    /// <summary>
    /// Gets the error message and the type and assembly information.</summary>
    ///
    /// <value>
    /// The error message.
    /// </value>
    @Override
    public String getMessage() {
        if (typeName != null) {
            // An empty assembly name counts as absent and gives "Could not load type 'T'." without
            // naming an assembly.
            if (assemblyName != null && !StringHelper.isEqual(assemblyName, StringHelper.Empty))
                return StringHelper.format("Could not load type '{0}' from assembly '{1}'.", new Object[] { typeName, assemblyName }

                );
            else
                return StringHelper.format("Could not load type '{0}'.", new Object[] { typeName }

                );
        }
        // Without a type name, the stored message is used.
        return super.getMessage();
    }

    /// <summary>
    /// Gets the name of the type that could not be loaded.</summary>
    ///
    /// <value>
    /// The name of the type.
    /// </value>
    public String getTypeName() {
        // Returns an empty string, never null.
        if (typeName == null) {
            return StringHelper.Empty;
        }
        return typeName;
    }
}
