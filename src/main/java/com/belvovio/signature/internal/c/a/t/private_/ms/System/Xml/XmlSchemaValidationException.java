/*
 * XmlSchemaException subtype. Its no-argument constructor implicitly uses the parent's default
 * schema message, and its location-aware constructor is package-private, so only code in this
 * package can attach location data.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.Xml;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.Exception;

/**
 * XmlSchemaException variant whose location-based constructor is only
 * visible inside this package.
 */
public class XmlSchemaValidationException extends XmlSchemaException {
    public XmlSchemaValidationException() {
    }

    XmlSchemaValidationException(String message, Object locationInfo, String sourceUri, XmlSchemaObject sourceSchemaObject, Exception innerException) {
        super(message, locationInfo, sourceUri, sourceSchemaObject, innerException);
    }

}
