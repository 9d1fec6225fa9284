/*
 * Schema exception subtype whose constructors each forward to a matching SchemaException
 * constructor, so it formats and stores its message, arguments and help data exactly as the parent
 * does. It adds one form that takes a format with only a help context and keyword. No state of its
 * own is added.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.schema;

@com.belvovio.signature.internal.arrayutil.FormatInfoMarker()
public class SchemaFormatException extends com.belvovio.signature.internal.shaded.imaging.engine.internal.schema.SchemaException
{
    public SchemaFormatException()
    {
        // Passes a null message, so the parent supplies its default text.
        super(null);
    }

    public SchemaFormatException(String message)
    {
        // The null inner exception is cast to SystemException3 to pick the four-argument parent
        // constructor.
        super(message, (com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3)null, 0, 0);
    }

    public SchemaFormatException(String message, RuntimeException innerException)
    {
        super(message, innerException, 0, 0);
    }

    public SchemaFormatException(String message, RuntimeException innerException, int helpContext, int helpKeyword)
    {
        super(message, innerException, helpContext, helpKeyword);
    }

    public SchemaFormatException(String format, String[] args)
    {
        super(format, args, null, null, 0, 0, null);
    }

    public SchemaFormatException(String format, String arg0)
    {
        super(format, new String[] { arg0 }, null, null, 0, 0, null);
    }

    public SchemaFormatException(String format, String arg0, String helpFile, int helpContext, int helpKeyword)
    {
        super(format, new String[] { arg0 }, null, helpFile, helpContext, helpKeyword, null);
    }

    public SchemaFormatException(String format, String helpFile, int helpContext, int helpKeyword)
    {
        super(format, com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.cast(null, String[].class), null, helpFile, helpContext, helpKeyword, null);
    }

    public SchemaFormatException(String format, String[] args, String helpFile, int helpContext, int helpKeyword)
    {
        super(format, args, null, helpFile, helpContext, helpKeyword, null);
    }

    /**
     * Arguments, inner exception, help file and error node are all null in this form.
     */
    public SchemaFormatException(String format, int helpContext, int helpKeyword)
    {
        super(format, null, null, null, helpContext, helpKeyword, null);
    }
}
