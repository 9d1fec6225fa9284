package com.belvovio.signature.internal.c.a.s.exceptions;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.localization.ResourceStrings;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * 
 * Represents an XSLT exception.
 *  
 */
@Serializable2
public class XsltException extends SystemException
{
    private String sourceXml;
    private String sourceUri;
    private int lineNumber;
    private int linePosition;
    private String message;

    /**
     * 
     * Initializes a new instance of the {@link XsltException} class.
     */
    public XsltException()
    {
        this(StringHelper.EMPTY, (RuntimeException)null);
    }

    /**
     * 
     * Initializes a new instance of the {@link XsltException} class with a specified error message.
     * @param message The error message that explains the reason for the exception.
     */
    public XsltException(String message)
    {
        this(message, (RuntimeException)null);
    }

    /**
     * 
     * Initializes a new instance of the {@link XsltException} class with a specified error message and a reference to the inner
     * exception that is the cause of this exception.
     * @param message The error message that explains the reason for the exception.
     * @param innerException The exception that is the cause of the current exception.
     */
    public XsltException(String message, RuntimeException innerException)
    {
        // The given text is the sole argument to the pattern "{0}"; only the pattern, not the
        // text, goes through resource lookup.
        this("{0}", new String[] {message}, null, 0, 0, innerException);
    }

    /**
     * 
     * Creates an instance of the {@link XsltException} class using the specified error message and its format arguments.
     * @param message The detailed error message.
     * @param args The format arguments.
     * @return The new exception.
     */
    public static XsltException create(String message, String... args)
    {
        return new XsltException(message, args, null, 0, 0, null);
    }

    /**
     * 
     * Creates an instance of the {@link XsltException} class using the specified error message, its format arguments and an inner exception.
     * @param message The detailed error message.
     * @param args The format arguments.
     * @param innerException The exception that is the cause of the current exception.
     * @return The new exception.
     */
    public static XsltException create(String message, String[] args, Exception innerException)
    {
        // innerException must be null or a RuntimeException; any other Exception fails here with
        // ClassCastException.
        return new XsltException(message, args, null, 0, 0, (RuntimeException) innerException);
    }

    // Initializes a new instance of the XsltException class with a specified error message, its arguments, the error location and a reference to the inner exception
    public XsltException(String message, String[] args, String sourceUri, int lineNumber, int linePosition, RuntimeException innerException)
    {
        // The text is built before the object exists, which is why formatMessage and
        // localizeMessage are static.
        super(formatMessage(message, args, sourceUri, lineNumber, linePosition), innerException);
        // Every XsltException carries this same HResult.
        setHResult(-2146231998);

        // Holds the unformatted message key, not XML text.
        this.sourceXml = message;
        this.sourceUri = sourceUri;
        this.lineNumber = lineNumber;
        this.linePosition = linePosition;
    }

    /**
     * 
     * Gets the URI of the source where the error occurred.
     */
    public String getSourceUri()
    {
        return sourceUri;
    }

    /**
     * 
     * Gets the line number where the error occurred.
     */
    public int getLineNumber()
    {
        return lineNumber;
    }

    /**
     * 
     * Gets the line position where the error occurred.
     */
    public int getLinePosition()
    {
        return linePosition;
    }

    @Override
    public String getMessage()
    {
        return (message == null) ? super.getMessage() : message;
    }

    private static String formatMessage(String message, String[] args, String sourceUri, int lineNumber, int linePosition)
    {
        String str;
        try
        {
            str = localizeMessage(message, args);

            // The location suffix is left off for the compile-error key, whose own text already
            // has location placeholders, and whenever lineNumber is 0.
            if (!("XSLT compile error at {0}({1},{2}). See InnerException for details.".equals(message))
                    && lineNumber != 0)
            {
                // Invariant culture keeps the line and position digits the same in every locale.
                str = StringHelper.concat(str, StringHelper.concat(new String[] {
                        " ", localizeMessage("An error occurred at {0}({1},{2}).", sourceUri, Int32Helper.format(lineNumber, CultureInfo2.getInvariant()), Int32Helper.format(linePosition, CultureInfo2.getInvariant()))}));
            }
        }
        catch (MissingManifestResourceException e)
        {
            // With resources missing, the key itself is shown, e.g. "UNKNOWN(<key>)".
            str = StringHelper.concat(new String[] {"UNKNOWN(", message, ")"});
        }

        return str;
    }

    private static String localizeMessage(String message, String... args)
    {
        String str = ResourceStrings.getString(message);
        // A null lookup result is returned as is; without args the text is not formatted, so any
        // braces in it stay literal.
        if (str != null && args != null)
        {
            str = StringHelper.format(CultureInfo2.getInvariant(), str, args);
        }

        return str;
    }


}
