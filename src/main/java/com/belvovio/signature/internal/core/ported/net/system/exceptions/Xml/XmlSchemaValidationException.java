/*
 * Schema exception subtype for validation failures. Every constructor delegates to
 * XmlSchemaException, so messages get the same "XmlSchema error: " prefix and location suffix.
 */
package com.belvovio.signature.internal.core.ported.net.system.exceptions.Xml;

import com.belvovio.signature.internal.core.ported.net.system.exceptions.Exception;

public class XmlSchemaValidationException extends XmlSchemaException {
    private Object sourceObject;

    /**
     * Implicitly calls the parent's default constructor, giving its default schema-error message.
     */
    public XmlSchemaValidationException() {
    }

    public XmlSchemaValidationException(String message) {
        super(message);
    }

    public XmlSchemaValidationException(String message, Exception innerException, int lineNumber, int linePosition) {
        super(message, lineNumber, linePosition, null, null, innerException);
    }

    public XmlSchemaValidationException(String message, Exception innerException) {
        super(message, innerException);
    }

    public Object getSourceObject() {
        return this.sourceObject;
    }
}
