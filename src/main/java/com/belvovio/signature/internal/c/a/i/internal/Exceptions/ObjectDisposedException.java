/*
 * Signals use of an object after it has been disposed, optionally naming that object. getMessage
 * adds an object-name line beneath the base message only when the name is non-empty, and
 * getObjectName never returns null.
 */
package com.belvovio.signature.internal.c.a.i.internal.Exceptions;

import com.belvovio.signature.internal.array.StringFormatter;

public class ObjectDisposedException extends InvalidOperationException {
    private static final String defaultMessage = "Cannot access a disposed object.";
    private final static String objectNameFormat = "Object name: '{0}'.";

    private String objectName;

    /**
     * Default constructor.
     */
    private ObjectDisposedException() {
        // Private, so outside callers must supply an object name, although that name may still be
        // null.
        this(null, defaultMessage);
    }

    public ObjectDisposedException(String objectName) {
        this(objectName, defaultMessage);
    }

    public ObjectDisposedException(String objectName, Throwable innerException) {
        super(objectName, innerException);
    }

    /**
     * The name comes first and the message second, the reverse of many sibling exceptions.
     */
    public ObjectDisposedException(String objectName, String message) {
        super(message);
        this.objectName = objectName;
    }

    public String getMessage() {
        String _message = "";
        // A null or empty name leaves the base message alone, so no empty object-name line
        // appears.
        if (objectName == null || objectName.length() <= 0) {
            return super.getMessage();
        }
        _message = StringFormatter.format(objectNameFormat, new Object[]{objectName});

        return super.getMessage() + '\n' + _message;
    }

    public String getObjectName() {
        // Returns an empty string rather than null when no name was set.
        return (objectName == null) ? "" : objectName;
    }
}
