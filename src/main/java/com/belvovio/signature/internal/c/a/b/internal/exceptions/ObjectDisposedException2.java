/*
 * Signals use of a disposed object and can name that object. getMessage adds an "Object name:
 * '...'" line, and getObjectName returns an empty string rather than null.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;

/**
 * ObjectDisposedException.
 */
public class ObjectDisposedException2 extends InvalidOperationException2 {
    private static final String defaultMessage = "Cannot access a disposed object.";
    private static final String formatMessage = "Object name: '{0}'.";

    private String objectName;

    private ObjectDisposedException2() {
        this(null, defaultMessage);
    }

    public ObjectDisposedException2(String objectName) {
        this(objectName, defaultMessage);
    }

    public ObjectDisposedException2(String objectName, Throwable cause) {
        // Here objectName becomes the message text and the objectName field stays null, so no name
        // line is appended.
        super(objectName, cause);
    }

    public ObjectDisposedException2(String objectName, String message) {
        super(message);
        this.objectName = objectName;
    }

    @Override
    public String getMessage() {
        // For example, new ObjectDisposedException2("stream") reports "Cannot access a disposed
        // object." with "Object name: 'stream'." on the next line.
        if (objectName != null && objectName.length() > 0)
            return super.getMessage() + "\n" + ErrorText.format(ObjectDisposedException2.formatMessage, new Object[]{objectName});
        else
            return super.getMessage();
    }

    public String getObjectName() {
        return objectName == null ? "" : objectName;
    }
}
