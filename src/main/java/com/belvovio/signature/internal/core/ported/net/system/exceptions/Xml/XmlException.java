/*
 * Reports an XML error that may carry a line, position and source URI. getMessage appends that
 * location only when a nonzero line number was recorded. The location constructors pass the
 * resource id through the message constructor as the message text itself, then fill in the
 * position fields afterwards.
 */
package com.belvovio.signature.internal.core.ported.net.system.exceptions.Xml;

import com.belvovio.signature.internal.core.ported.net.internal.primitives.StringHelper;
import com.belvovio.signature.internal.core.ported.net.internal.globalization.CultureProvider;
import com.belvovio.signature.internal.core.ported.net.internal.xml.XmlLineInfo;
import com.belvovio.signature.internal.core.ported.net.system.exceptions.Exception;
import com.belvovio.signature.internal.core.ported.net.system.exceptions.SystemException;

public class XmlException extends SystemException {
    private int lineNumber;
    private int linePosition;
    private String sourceUri;
    private String messageFormat = "An XML error has occurred";
    private String[] messageArgs = new String[1];

    public XmlException() {
    }

    public XmlException(String message, Exception inner) {
        super(message, inner);
        messageFormat = "{0}";
        messageArgs = new String[]{message};
    }

    public XmlException(String message) {
        super(message);
        messageFormat = "{0}";
        messageArgs = new String[]{message};
    }

    public XmlException(XmlLineInfo lineInfo, String sourceUri, String resId) {
        this(lineInfo, null, sourceUri, resId);
    }

    public XmlException(XmlLineInfo lineInfo, Exception inner, String sourceUri, String resId) {
        this(resId, inner);
        // A null lineInfo leaves line and position at 0, so getMessage returns the bare message.
        if (lineInfo != null) {
            this.lineNumber = lineInfo.getLineNumber();
            this.linePosition = lineInfo.getLinePosition();
        }

        this.sourceUri = sourceUri;
    }

    public XmlException(String resId, Exception inner, int lineNumber, int linePosition) {
        this(resId, inner);
        this.lineNumber = lineNumber;
        this.linePosition = linePosition;
    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    public int getLinePosition() {
        return this.linePosition;
    }

    public String getSourceUri() {
        return this.sourceUri;
    }

    public String getMessage() {
        if (this.lineNumber == 0) {
            return super.getMessage();
        } else {
            String baseMessage = super.getMessage();
            Object[] args = new Object[]{baseMessage, this.lineNumber, this.linePosition, this.sourceUri};
            return StringHelper.format(CultureProvider.getDefault(), "{0} {3} Line {1}, position {2}.", args);
        }
    }
}
