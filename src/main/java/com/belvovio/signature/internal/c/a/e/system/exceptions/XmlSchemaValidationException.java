package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when an error occurs during the validation of a Schema Object Model (SOM).
 */
@SuppressWarnings("serial")
public class XmlSchemaValidationException extends XmlSchemaException {
}
