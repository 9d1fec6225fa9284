/*
 * Reports an XML schema error whose message is built once, at construction, by buildMessage. The
 * text is a fixed prefix, then an optional document location, then the location of a related
 * schema object. Constructors either chain toward the six-argument form or call buildMessage
 * directly. Separately they store line, position, schema object and URI for the getters, so which
 * constructor was used decides which fields are set.
 */
package com.belvovio.signature.internal.core.ported.net.system.exceptions.Xml;

import com.belvovio.signature.internal.core.ported.net.internal.primitives.StringHelper;
import com.belvovio.signature.internal.core.ported.net.internal.globalization.CultureProvider;
import com.belvovio.signature.internal.core.ported.net.internal.xml.XmlLineInfo;
import com.belvovio.signature.internal.core.ported.net.internal.xml.XmlSchemaObject;
import com.belvovio.signature.internal.core.ported.net.system.exceptions.Exception;
import com.belvovio.signature.internal.core.ported.net.system.exceptions.SystemException;

public class XmlSchemaException extends SystemException {
    private int lineNumber;
    private int linePosition;
    private XmlSchemaObject sourceSchemaObject;
    private String sourceUri;

    /**
     * Chains through the one-argument form to the (message, inner) form, so the final text is
     * "XmlSchema error: A schema error occurred.".
     */
    public XmlSchemaException() {
        this("A schema error occurred.");
    }

    public XmlSchemaException(String message) {
        this(message, null);
    }

    public XmlSchemaException(String message, Exception innerException, int lineNumber, int linePosition) {
        this(message, lineNumber, linePosition, null, null, innerException);
    }

    public XmlSchemaException(String message, int lineNumber, int linePosition, XmlSchemaObject sourceSchemaObject, String sourceUri, Exception innerException) {
        super(buildMessage(message, sourceUri, lineNumber, linePosition, sourceSchemaObject), innerException);
        this.lineNumber = lineNumber;
        this.linePosition = linePosition;
        this.sourceSchemaObject = sourceSchemaObject;
        this.sourceUri = sourceUri;
    }

    /**
     * The uri feeds only the message, and sourceUri stays null here. Line and position are stored
     * only when lineInfo is an XmlLineInfo reporting hasLineInfo. The message uses its numbers
     * whenever lineInfo is an XmlLineInfo.
     */
    public XmlSchemaException(String message, Object lineInfo, String uri, XmlSchemaObject sourceSchemaObject, Exception innerException) {
        super(buildMessage(message, uri, lineInfo, sourceSchemaObject), innerException);
        XmlLineInfo xmlLineInfo = (XmlLineInfo) (lineInfo instanceof XmlLineInfo ? lineInfo : null);
        if (xmlLineInfo != null && xmlLineInfo.hasLineInfo()) {
            this.lineNumber = xmlLineInfo.getLineNumber();
            this.linePosition = xmlLineInfo.getLinePosition();
        }

        this.sourceSchemaObject = sourceSchemaObject;
    }

    public XmlSchemaException(String message, XmlSchemaObject sourceSchemaObject, Exception innerException) {
        super(buildMessage(message, null, 0, 0, sourceSchemaObject), innerException);
        this.lineNumber = sourceSchemaObject.getLineNumber();
        this.linePosition = sourceSchemaObject.getLinePosition();
        this.sourceSchemaObject = sourceSchemaObject;
        this.sourceUri = sourceSchemaObject.getSourceUri();
    }

    /**
     * Leaves line and position at 0 and the URI and schema object null.
     */
    public XmlSchemaException(String message, Exception innerException) {
        super(buildMessage(message, null, 0, 0, null), innerException);
    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    public int getLinePosition() {
        return this.linePosition;
    }

    public XmlSchemaObject getSourceSchemaObject() {
        return this.sourceSchemaObject;
    }

    public String getSourceUri() {
        return this.sourceUri;
    }

    private static String buildMessage(String message, String sourceUri, Object lineInfo, XmlSchemaObject sourceSchemaObject) {
        XmlLineInfo xmlLineInfo = lineInfo instanceof XmlLineInfo ? (XmlLineInfo) lineInfo : null;
        return xmlLineInfo == null ? buildMessage(message, sourceUri, 0, 0, sourceSchemaObject) : buildMessage(message, sourceUri, xmlLineInfo.getLineNumber(), xmlLineInfo.getLinePosition(), sourceSchemaObject);
    }

    private static String buildMessage(String message, String sourceUri, int lineNumber, int linePosition, XmlSchemaObject sourceSchemaObject) {
        String prefix = "XmlSchema error: ";
        String text = StringHelper.concatAll(new String[]{prefix, message});
        if (lineNumber > 0) {
            Object[] lineArgs = new Object[]{sourceUri != null && !"".equals(sourceUri) ? StringHelper.concatAll(new String[]{"URI: ", sourceUri, " ."}) : "", lineNumber, linePosition};
            text = StringHelper.concat(text, StringHelper.format(CultureProvider.getDefault(), " XML {0} Line {1}, Position {2}.", lineArgs));
        }

        // Appended after any document location, regardless of lineNumber.
        if (sourceSchemaObject != null) {
            Object[] schemaArgs = new Object[]{sourceSchemaObject.getSourceUri(), sourceSchemaObject.getLineNumber(), sourceSchemaObject.getLinePosition()};
            text = StringHelper.concat(text, StringHelper.format(CultureProvider.getDefault(), " Related schema item SourceUri: {0}, Line {1}, Position {2}.", schemaArgs));
        }

        return text;
    }

    public String getMessage() {
        return super.getMessage();
    }
}
