/*
 * Reports an XSLT error whose message is a format pattern filled with a message argument, a source
 * URI and the line and position as text. The XmlSource constructor derives the location once for
 * the message and again for the stored fields. addTemplateFrame lets callers accumulate extra
 * text, which getMessage appends after the base message.
 */
package com.belvovio.signature.internal.core.ported.net.system.exceptions.Xml;

import com.belvovio.signature.internal.core.ported.net.internal.primitives.IntHelper;
import com.belvovio.signature.internal.core.ported.net.internal.primitives.StringHelper;
import com.belvovio.signature.internal.core.ported.net.internal.globalization.CultureProvider;
import com.belvovio.signature.internal.core.ported.net.internal.xml.XmlLineInfo;
import com.belvovio.signature.internal.core.ported.net.internal.xml.XmlSource;
import com.belvovio.signature.internal.core.ported.net.system.exceptions.Exception;
import com.belvovio.signature.internal.core.ported.net.system.exceptions.SystemException;

public class XsltException extends SystemException {
    private int lineNumber;
    private int linePosition;
    private String sourceUri;
    private String templateFrames;

    /**
     * Line and position come only from an XmlSource that is also an XmlLineInfo, else 0. The URI
     * falls back to empty for a null source. Here resId becomes the message argument, not the
     * pattern.
     */
    static String createMessage(String resId, XmlSource lineInfo) {
        XmlLineInfo lineNumberInfo = (XmlLineInfo) (lineInfo instanceof XmlLineInfo ? lineInfo : null);
        int lineNumber = lineNumberInfo != null ? lineNumberInfo.getLineNumber() : 0;
        XmlLineInfo linePositionInfo = (XmlLineInfo) (lineInfo instanceof XmlLineInfo ? lineInfo : null);
        int linePosition = linePositionInfo != null ? linePositionInfo.getLinePosition() : 0;
        String sourceUri = lineInfo != null ? lineInfo.getBaseUri() : StringHelper.EMPTY;
        return lineNumber != 0 ? createMessage("{0} at {1}({2},{3}).", resId, lineNumber, linePosition, sourceUri) : createMessage("{0}.", resId, lineNumber, linePosition, sourceUri);
    }

    static String createMessage(String resId, String messageArg, int lineNumber, int linePosition, String sourceUri) {
        // Argument order fixes the placeholders: {0} message, {1} URI, {2} line, {3} position.
        // Both numbers are formatted with the default culture.
        Object[] args = new Object[]{messageArg, sourceUri, IntHelper.toText(lineNumber, CultureProvider.getDefault()), IntHelper.toText(linePosition, CultureProvider.getDefault())};
        return StringHelper.format(CultureProvider.getDefault(), resId, args);
    }

    public XsltException() {
        this(StringHelper.EMPTY, (Exception) null);
    }

    public XsltException(String message) {
        this(message, (Exception) null);
    }

    public XsltException(String message, Exception innerException) {
        // The "{0}" pattern leaves the caller's message text unchanged.
        this("{0}", message, innerException, 0, 0, (String) null);
    }

    public XsltException(String resId, String messageArg, Exception innerException, int lineNumber, int linePosition, String sourceUri) {
        super(createMessage(resId, messageArg, lineNumber, linePosition, sourceUri), innerException);
        this.lineNumber = lineNumber;
        this.linePosition = linePosition;
        this.sourceUri = sourceUri;
    }

    public XsltException(String resId, Exception inner, XmlSource lineInfo) {
        super(createMessage(resId, lineInfo), inner);
        // Repeats createMessage's extraction so the getters match the location shown in the
        // message.
        XmlLineInfo lineNumberInfo = (XmlLineInfo) (lineInfo instanceof XmlLineInfo ? lineInfo : null);
        this.lineNumber = lineNumberInfo != null ? lineNumberInfo.getLineNumber() : 0;
        XmlLineInfo linePositionInfo = (XmlLineInfo) (lineInfo instanceof XmlLineInfo ? lineInfo : null);
        this.linePosition = linePositionInfo != null ? linePositionInfo.getLinePosition() : 0;
        this.sourceUri = lineInfo != null ? lineInfo.getBaseUri() : StringHelper.EMPTY;
    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    public int getLinePosition() {
        return this.linePosition;
    }

    public String getMessage() {
        // Frames are joined to the message with no separator, so each added piece must bring its
        // own spacing.
        return this.templateFrames != null ? StringHelper.concatAll(new String[]{super.getMessage(), this.templateFrames}) : super.getMessage();
    }

    public String getSourceUri() {
        return this.sourceUri;
    }

    public void addTemplateFrame(String info) {
        this.templateFrames = StringHelper.concat(this.templateFrames, info);
    }
}
