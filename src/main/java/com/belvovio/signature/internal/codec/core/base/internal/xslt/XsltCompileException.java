/*
 * Reports an XSLT compilation failure, optionally tagged with the source file, line and column,
 * and leaves building the message to the parent exception.
 */
package com.belvovio.signature.internal.codec.core.base.internal.xslt;

import com.belvovio.signature.internal.codec.core.base.internal.arrayutil.EciUtils;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.codec.core.base.internal.calendar.ClusterPlanner;

@FormatInfoMarker()
public class XsltCompileException extends XsltException2
{
    public XsltCompileException() {
    }

    public XsltCompileException(final String message) {
        super(message);
    }

    public XsltCompileException(final String message, final RuntimeException innerException) {
        super(message, innerException);
    }

    /**
     * A zero line number selects the message without a position; otherwise the file, line and
     * column, formatted for the current culture, fill the three placeholders, and the parent skips
     * appending a second position because it recognises this exact format string.
     */
    public XsltCompileException(final RuntimeException innerException, final String sourceFileName, final int lineNumber, final int linePosition) {
        super((lineNumber != 0) ? "XSLT compile error at {0}({1},{2}). See InnerException for details." : "XSLT compile error.", new String[] { sourceFileName, EciUtils.toStringWithProvider(lineNumber, ClusterPlanner.getCulture()), EciUtils.toStringWithProvider(linePosition, ClusterPlanner.getCulture()) }, sourceFileName, lineNumber, linePosition, innerException);
    }
}
