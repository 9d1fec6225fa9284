/*
 * Exception for XML schema errors whose message is built once by the static formatMessage, before
 * the superclass constructor runs. formatMessage prefixes "XmlSchema error: ", then adds a
 * location clause when the line is positive and a related-item clause when a schema object is
 * given. Constructors take line and position directly, read them from an XmlLocation, or copy them
 * from the schema object, and they store these fields only after super returns. The shorter
 * constructors chain down to the message-and-cause form, which has no location.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.Xml;

import com.belvovio.signature.internal.c.a.t.private_.bg.ResourceStrings;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Exception;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.SystemException;

public class XmlSchemaException extends SystemException {
    /**
     * Line and position stay 0 unless a constructor copies a location in. formatMessage also
     * treats a line of 0 as no location.
     */
    private int line;
    private int position;

	private XmlSchemaObject schemaObject;
	private String sourceUri;

    public XmlSchemaException() {
        this("A schema error occurred.");
    }

    public XmlSchemaException(String message) {
        // Chains to the message-and-cause constructor with no cause, so the text still gets the
        // "XmlSchema error: " prefix.
        this(message, (Exception) null);
    }

    public XmlSchemaException(String message, int line, int position, XmlSchemaObject sourceSchemaObject, String sourceUri, Exception innerException) {
		// With a line of zero or less, the message has no location clause, but line and position
		// are still stored as given.
		super(formatMessage(message, sourceUri, line, position, sourceSchemaObject), innerException);
		this.line = line;
		this.position = position;
		this.schemaObject = sourceSchemaObject;
		this.sourceUri = sourceUri;
    }

    public XmlSchemaException(String message, Object locationInfo, String sourceUri, XmlSchemaObject sourceSchemaObject, Exception innerException) {
        // The message must be computed before super runs, so messageFor tests locationInfo on its
        // own, and the body repeats the test to set the fields afterwards.
        super(messageFor(message, sourceUri, locationInfo, sourceSchemaObject), innerException);
        XmlLocation lineInfo = null;
        if (locationInfo instanceof XmlLocation) {
            lineInfo = (XmlLocation)locationInfo;
        }
    	// The fields take the location only when the XmlLocation reports a line position.
    	// messageFor does not check hasLinePosition, so the message can carry a line clause that
    	// the fields lack. The sourceUri field is not set here.
    	if (lineInfo != null && lineInfo.hasLinePosition()) {
            this.line = lineInfo.getLineNumber();
            this.position = lineInfo.getLinePosition();
        }
    	this.schemaObject = sourceSchemaObject;
    }

    public XmlSchemaException(String message, XmlSchemaObject sourceSchemaObject, Exception innerException) {
		// A line and position of 0 keep the location clause out of the message, and the
		// related-item clause reports the schema object's position instead. sourceSchemaObject
		// must be non-null because its getters are called directly.
		super(formatMessage(message, null, 0, 0, sourceSchemaObject), innerException);
        this.line = sourceSchemaObject.getLineNumber();
        this.position = sourceSchemaObject.getLinePosition();
        this.schemaObject = sourceSchemaObject;
		this.sourceUri = sourceSchemaObject.getSourceUri();
    }

    public XmlSchemaException(String message, Exception innerException) {
        // With no location and no schema object, the text is only the prefixed message, so "bad
        // type" becomes "XmlSchema error: bad type".
        super(formatMessage(message, null, 0, 0, null), innerException);
    }

    private static String messageFor(String message, String sourceUri, Object locationInfo, XmlSchemaObject sourceSchemaObject) {
        XmlLocation lineInfo = null;
        if (locationInfo instanceof XmlLocation) {
            lineInfo = (XmlLocation)locationInfo;
        }
        // Any locationInfo that is not an XmlLocation, including null, is treated as having no
        // location.
        if (lineInfo == null) {
            return formatMessage(message, sourceUri, 0, 0, sourceSchemaObject);
        } else {
            return formatMessage(message, sourceUri, lineInfo.getLineNumber(), lineInfo.getLinePosition(), sourceSchemaObject);
        }
    }

    private static String formatMessage(String message, String sourceUri, int line, int position, XmlSchemaObject sourceSchemaObject) {
        String formattedMessage = Strings.concat(new String[] {"XmlSchema error: ", message});
        if (line > 0)
        {
            // A null or empty URI adds nothing, which leaves two spaces between "XML" and "Line"
            // in the built-in pattern.
            String source = (sourceUri != null && !"".equals(sourceUri)) ? Strings.concat(new String[] {"URI: ", sourceUri, " ."}) : "";
            formattedMessage =
                    Strings.concat(
                            formattedMessage,
                            Strings.format(ResourceStrings.getXmlFormat(),
                                    " XML {0} Line {1}, Position {2}.",
                                    new Object[] {source, line, position}));
        }
        // This check is independent of the line check, so one message can carry both clauses.
        if (sourceSchemaObject != null)
        {
            formattedMessage =
                    Strings.concat(
                            formattedMessage,
                            Strings.format(ResourceStrings.getXmlFormat(),
                                    " Related schema item SourceUri: {0}, Line {1}, Position {2}.",
                                    new Object[] {sourceSchemaObject.getSourceUri(), sourceSchemaObject.getLineNumber(),
                                            sourceSchemaObject.getLinePosition()}));
        }
        return formattedMessage;
    }

    @Override
    public String getMessage() {
        // Returns the text that formatMessage built at construction.
        return super.getMessage();
    }
}
