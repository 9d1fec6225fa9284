/*
 * Exception for XPath errors whose text is resolved from a resource key and its arguments when the
 * exception is constructed. Every public constructor and create factory ends in the private
 * three-argument constructor. That constructor formats the message, sets a fixed HResult and keeps
 * the key and arguments. A plain message is passed as the single argument of a "{0}" key.
 */
package com.belvovio.signature.internal.c.a.s.exceptions;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.ChartAxis;

/**
 * The exception that is thrown when an error occurs while processing an XPath expression.
 */
@Serializable2
public class XPathException extends SystemException {
    private String resourceKey;
    private String[] args;
    private String message;

    /**
     * Initializes an new instance of {@link com.belvovio.signature.internal.c.a.s.exceptions.XPathException}.
     */
    public XPathException() {
        // The cast to Exception makes this call bind to the (String, RuntimeException)
        // constructor.
        this(StringHelper.Empty, (Exception) null);
    }

    /**
     * Initializes an new instance of {@link com.belvovio.signature.internal.c.a.s.exceptions.XPathException} with a specified message.
     * @param message The message that describes the error.
     */
    public XPathException(String message) {
        this(message, (Exception) null);
    }

    public XPathException(String message, RuntimeException inner) {
        this("{0}", new String[] { message }, inner);
    }

    public static XPathException create(String resource) {
        // A typed null selects the private (String, String[]) constructor. A bare null would be
        // ambiguous with the public (String, RuntimeException) one.
        return new XPathException(resource, TypeHelper.<String[]>castTo(null, String[].class));
    }

    public static XPathException create(String resource, String arg0) {
        return new XPathException(resource, new String[] { arg0 });
    }

    public static XPathException create(String resource, String arg0, String arg1) {
        return new XPathException(resource, new String[] { arg0, arg1 });
    }

    public static XPathException create(String resource, String arg0, RuntimeException inner) {
        return new XPathException(resource, new String[] { arg0 }, inner);
    }

    private XPathException(String resource, String[] args) {
        this(resource, args, null);
    }

    private XPathException(String resource, String[] args, RuntimeException inner) {
        super(formatMessage(resource, args), inner);
        // Every instance gets this same HResult, since all constructor paths end here.
        setHResult(-2146231997);
        this.resourceKey = resource;
        this.args = args;
    }

    private static String formatMessage(String key, String[] args) {
        String message = null;
        try {
            message = ChartAxis.getString(key, args);

            // A null lookup result and a missing resource give the same fallback. For example, key
            // "Foo" yields "UNKNOWN(Foo)".
            if (message == null) {
                message = StringHelper.concat(new String[] { "UNKNOWN(", key, ")" });
            }
        } catch (MissingManifestResourceException e) {
            message = StringHelper.concat(new String[] { "UNKNOWN(", key, ")" });
        }

        return message;
    }

    @Override
    public String getMessage() {
        // When the message field is null, this returns the text that formatMessage produced and
        // that was handed to the superclass constructor.
        return message == null ? super.getMessage() : message;
    }
}
