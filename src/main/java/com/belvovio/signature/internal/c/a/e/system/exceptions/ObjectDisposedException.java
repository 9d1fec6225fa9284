package com.belvovio.signature.internal.c.a.e.system.exceptions;

import com.belvovio.signature.internal.c.a.e.internal.text.StringHelper;

/**
 * The exception that is thrown when an operation is performed on an object that has been disposed.
 */
@SuppressWarnings("serial")
public class ObjectDisposedException extends InvalidOperationException {
    /**
     * Name of the disposed object; when null or empty, getMessage returns the base message
     * unchanged.
     */
    private String objectName;

    /**
     * Initializes a new instance of the ObjectDisposedException class with the default message.
     */
    private ObjectDisposedException() {
        // Private, so callers must always give an object name, even if null.
        this(null, "Cannot access a disposed object.");
    }

    /**
     * Initializes a new instance of the ObjectDisposedException class with the name of the disposed object.
     *
     * @param objectName String containing the name of the disposed object.
     */
    public ObjectDisposedException(String objectName) {
        this(objectName, "Cannot access a disposed object.");
    }

    /**
     * Initializes a new instance of the ObjectDisposedException class with the name of the disposed object and a
     * specified error message.
     *
     * @param objectName String containing the name of the disposed object.
     * @param message    String that describes the error.
     */
    public ObjectDisposedException(String objectName, String message) {
        super(message);
        this.objectName = objectName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMessage() {
        // The name is appended on its own line only when non-empty; e.g. name "stream" gives
        // "Cannot access a disposed object.\nObject name: 'stream'.".
        if (this.objectName != null && this.objectName.length() > 0) {
            return super.getMessage() + "\n"
                    + StringHelper.format("Object name: \'{0}\'.", new Object[]{this.objectName});
        }

        return super.getMessage();
    }
}
