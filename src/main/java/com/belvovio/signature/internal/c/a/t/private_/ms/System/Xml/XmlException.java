package com.belvovio.signature.internal.c.a.t.private_.ms.System.Xml;

import com.belvovio.signature.internal.c.a.t.private_.bg.ResourceStrings;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Exception;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.SystemException;

/**
 * XmlException is thrown when an XML error occurs.
 * Contains a message describing the error and the line/column position of
 * where the error occurred.
 */
public class XmlException extends SystemException {
    /**
     * A line of 0 means no location, and getMessage then returns the plain message.
     */
    private int line;
    private int position;

	private String context;
	/**
     * The format of the message (excluding line number and context).
	 */
	private String messageFormat;

	private String[] messageArgs;

    /**
     * Create an exception with a default message.
     */
    public XmlException() {
    	messageFormat = "An XML error has occurred";
    	// One-element array left with a null entry, since the default format has no placeholder.
    	messageArgs = new String[1];
    }

    /**
     * Create an exception with an inner exception.
     *
     * @param message Description of error.
     * @param e Inner exception.
     */
    public XmlException(String message, Exception e) {
        super(message, e);
    	messageFormat = "{0}";
    	messageArgs = new String[] {message};
    }

    /**
     * Create an exception with a specified message.
     *
     * @param message Description of error.
     */
    public XmlException(String message) {
        super(message);
    	messageFormat = "{0}";
    	messageArgs = new String[] { message };
    }

    /**
     * Create an exception at a given location with a specified context.
     *
     * @param location Location of exception.
     * @param context Context of exception.
     * @param message Description of error.
     */
    public XmlException(XmlLocation location, String context, String message) {
        this(location, null, context, message);
    }

    /**
     * Create an exception at a given location with a specified context and inner
     * exception.
     *
     * @param location Location of exception.
     * @param e Inner exception.
     * @param context Context of exception.
     * @param message Description of error.
     */
    public XmlException(XmlLocation location, Exception e, String context, String message) {
        // Delegates first so message and cause are set; the location fields then overwrite their
        // zero defaults.
        this(message, e);

        // A null location leaves line at 0, so getMessage omits the position suffix.
        if (location != null) {
            this.line = location.getLineNumber();
            this.position = location.getLinePosition();
        }

        this.context = context;
    }

    /**
     * Create an exception with the specified exception message and line/column
     * number and inner exception.
     *
     * @param message Description of error.
     * @param e Inner exception.
     * @param line Line number of error.
     * @param position Position of error.
     */
    public XmlException(String message, Exception e, int line, int position) {
        this(message, e);
        // Passing line 0 here also suppresses the position text.
        this.line = line;
        this.position = position;
    }

    /**
     * Get the exception message.
     *
     * @return Exception message.
     */
    @Override
    public String getMessage() {
        // Any nonzero line, negative ones included, switches to the formatted message.
        if (line == 0) {
            return super.getMessage();
        } else {
            // Slots are message {0}, line {1}, position {2}, context {3}. With the template shown,
            // ("Bad tag", 3, 7, "ctx") gives "Bad tag ctx Line 3, position 7."
            return Strings.format(ResourceStrings.getXmlFormat(),
                    "{0} {3} Line {1}, position {2}.",
                    new Object[] {super.getMessage(), line, position, context});
        }
    }
}
