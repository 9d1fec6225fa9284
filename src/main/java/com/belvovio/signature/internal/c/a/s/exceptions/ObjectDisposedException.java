package com.belvovio.signature.internal.c.a.s.exceptions;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * The exception that is thrown when an operation is performed on a disposed object.
 */
public class ObjectDisposedException extends InvalidOperationException {
    private String objectName;

    /**
     * This constructor is private, so every instance must be given an object name or an explicit
     * message.
     */
    private ObjectDisposedException() {
        this(null, "Cannot access a disposed object.");
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.ObjectDisposedException">ObjectDisposedException</see> class with the name of the disposed object.</summary>
    /// <param name="objectName">
    /// The name of the disposed object.
    /// </param>
    public ObjectDisposedException(String objectName) {
        // The single string is the object name; the default text becomes the message.
        this(objectName, "Cannot access a disposed object.");
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.ObjectDisposedException">ObjectDisposedException</see> class with a specified error message and a reference to the inner exception that is the cause of this exception.</summary>
    /// <param name="message">
    /// The error message that explains the reason for the exception.
    /// </param><param name="inner">
    /// The exception that is the cause of the current exception.
    /// </param>
    public ObjectDisposedException(String message, Throwable inner) {
        // Here the string is the message, and no object name is stored.
        super(message, inner);
    }

    /**
     * Object name first, message second. Both are strings, so swapping them still compiles.
     */
    public ObjectDisposedException(String objectName, String message) {
        super(message);
        this.objectName = objectName;
    }

    /// <summary>
    /// Gets the error message.</summary>
    ///
    /// <value>
    /// The error message.
    /// </value>
    /// <returns>
    /// A <see cref="string">String</see> containing the error message.
    /// </returns>
    @Override
    public String getMessage() {
        // A null or empty name adds nothing. Otherwise a line such as "Object name: 'stream'."
        // follows the message.
        if (objectName != null && objectName.length() > 0)
            return super.getMessage() + "\n" + StringHelper.format("Object name: '{0}'.", new Object[] { objectName }

            );
        return super.getMessage();
    }

    /// <summary>
    /// Gets the name of the disposed object.</summary>
    ///
    /// <value>
    /// The name of the disposed object, or an empty string ("") if none was given.
    /// </value>
    /// <returns>
    /// The name of the disposed object.
    /// </returns>
    public String getObjectName() {
        // Never returns null: a missing name reads as an empty string.
        return objectName == null ? "" : objectName;
    }
}
