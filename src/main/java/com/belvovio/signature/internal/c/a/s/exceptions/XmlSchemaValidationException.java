/*
 * Represents a schema validation failure and also holds the object that was being validated when
 * the error arose. Each constructor forwards the message, format arguments, inner exception,
 * property name, line, position and schema particle to XmlSchemaException, passing null or zero
 * for whatever it does not take. Only the last three constructors and the setter assign the source
 * object, so it stays null otherwise.
 */
package com.belvovio.signature.internal.c.a.s.exceptions;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.xmlschema.SchemaParticle;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;

/**
 * 
 * The exception that is thrown when schema validation errors are encountered.
 *  
 */
@Serializable2
public class XmlSchemaValidationException extends XmlSchemaException
{
    /**
     * Object that triggered validation; only this subclass holds it, and it is not passed to the
     * base constructor.
     */
    private Object sourceObject;

    public XmlSchemaValidationException()
    {
        // Passes only a null message; no arguments, location or inner exception are given.
        super(null);
    }

    public XmlSchemaValidationException(String message)
    {
        // Passes zero for both the line number and the position.
        super(message, (Exception) null, 0, 0);
    }

    public XmlSchemaValidationException(String message, RuntimeException innerException)
    {
        super(message, innerException, 0, 0);
    }

    public XmlSchemaValidationException(String message, RuntimeException innerException, int lineNumber, int linePosition)
    {
        super(message, innerException, lineNumber, linePosition);
    }

    public XmlSchemaValidationException(String message, String[] args)
    {
        super(message, args, null, null, 0, 0, null);
    }

    public XmlSchemaValidationException(String message, String paramName)
    {
        // The single parameter name becomes a one-element format-argument array, so "x" turns into
        // {"x"}.
        super(message, new String[] {paramName}, null, null, 0, 0, null);
    }

    public XmlSchemaValidationException(String message, String paramName, String propertyName, int lineNumber, int linePosition)
    {
        super(message, new String[] {paramName}, null, propertyName, lineNumber, linePosition, null);
    }

    public XmlSchemaValidationException(String message, String propertyName, int lineNumber, int linePosition)
    {
        // Passes a null format-argument array, so the message is used with no arguments.
        super(message, TypeHelper.castTo(null, String[].class), null, propertyName, lineNumber, linePosition, null);
    }

    public XmlSchemaValidationException(String message, String[] args, String propertyName, int lineNumber, int linePosition)
    {
        super(message, args, null, propertyName, lineNumber, linePosition, null);
    }

    public XmlSchemaValidationException(String message, String[] args, RuntimeException innerException, String propertyName, int lineNumber, int linePosition)
    {
        super(message, args, innerException, propertyName, lineNumber, linePosition, null);
    }

    public XmlSchemaValidationException(String message, String[] args, Object sourceObject)
    {
        // Line and position stay zero because this overload carries no location.
        super(message, args, null, null, 0, 0, null);
        this.sourceObject = sourceObject;
    }

    public XmlSchemaValidationException(String message, String[] args, String propertyName, Object sourceObject)
    {
        super(message, args, null, propertyName, 0, 0, null);
        this.sourceObject = sourceObject;
    }

    public XmlSchemaValidationException(String message, String[] args, String propertyName, int lineNumber, int linePosition, SchemaParticle sourceSchemaObject, Object sourceObject)
    {
        // Only overload that passes a schema particle to the base class; the others pass null.
        super(message, args, null, propertyName, lineNumber, linePosition, sourceSchemaObject);
        this.sourceObject = sourceObject;
    }

    /**
     * 
     * Gets the source object that caused all of the validation events.
     */
    public final Object getSourceObject()
    {
        // Null unless set by one of the three source-object constructors or by the setter.
        return sourceObject;
    }

    /**
     * Sets the source object that caused the validation events.
     * @param value The source object.
     */
    public final void setSourceObject(Object value)
    {
        sourceObject = value;
    }
}
