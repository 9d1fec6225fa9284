package com.belvovio.signature.internal.c.a.s.exceptions;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;

/**
 * 
 * Represents the exception that is thrown when a schema inference error occurs.
 *  
 */
@Serializable2
public class XmlSchemaInferenceException extends XmlSchemaException
{
    /**
     * 
     * Initializes a new instance of the {@link XmlSchemaInferenceException} class.
     */
    public XmlSchemaInferenceException()
    {
        // Passes null as the only argument, so the base gets no message.
        super(null);
    };

    /**
     * 
     * Initializes a new instance of the {@link XmlSchemaInferenceException} class with a specified error message.
     * @param message The error message that explains the reason for the exception.
     */
    public XmlSchemaInferenceException(String message)
    {
        // The cast to Exception picks the base overload that takes a cause, line and position;
        // zero line and position are passed because no location is given.
        super(message, (Exception) null, 0, 0);
    };

    /**
     * 
     * Initializes a new instance of the {@link XmlSchemaInferenceException} class with a specified error message and a reference
     * to the inner exception that is the cause of this exception.
     * @param message The error message that explains the reason for the exception.
     * @param innerException The exception that is the cause of the current exception.
     */
    public XmlSchemaInferenceException(String message, RuntimeException innerException)
    {
        super(message, innerException, 0, 0);
    };

    /**
     * 
     * Creates an instance of the {@link XmlSchemaInferenceException} class using the specified detailed error message, an inner
     * exception, and the line and position, which indicate where the error occurred in the input document.
     * @param message The detailed error message.
     */
    // Creates an instance of the XmlSchemaInferenceException class using the specified error message, inner exception line number and line position
    public XmlSchemaInferenceException(String message, RuntimeException innerException, int lineNumber, int linePosition)
    {
        super(message, innerException, lineNumber, linePosition);
    }

    public XmlSchemaInferenceException(String message, String[] args)
    {
        // The args array is passed on as given, with no cause, property name, location or schema
        // particle.
        super(message, args, null, null, 0, 0, null);
    }

    public XmlSchemaInferenceException(String message, String paramName)
    {
        // paramName is wrapped in a one-element array even when it is null, so the base always
        // gets an array of length one.
        super(message, new String[] {paramName}, null, null, 0, 0, null);
    }

    public XmlSchemaInferenceException(String message, String paramName, String propertyName, int lineNumber, int linePosition)
    {
        super(message, new String[] {paramName}, null, propertyName, lineNumber, linePosition, null);
    }

    public XmlSchemaInferenceException(String message, String propertyName, int lineNumber, int linePosition)
    {
        // The args slot is filled by casting null to String[], which keeps the call on the
        // seven-argument base overload.
        super(message, TypeHelper.castTo(null, String[].class), null, propertyName, lineNumber, linePosition, null);
    }

    public XmlSchemaInferenceException(String message, String[] args, String propertyName, int lineNumber, int linePosition)
    {
        super(message, args, null, propertyName, lineNumber, linePosition, null);
    }

    public XmlSchemaInferenceException(String message, int lineNumber, int linePosition)
    {
        // Only the message and location are kept; args, cause, property name and schema particle
        // are all null.
        super(message, null, null, null, lineNumber, linePosition, null);
    }

}
