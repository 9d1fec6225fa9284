/*
 * Carries an XSLT error whose text is built from a resource format key and string arguments, plus
 * an optional source name, line and column. The instance constructors funnel into the six-argument
 * one, which formats the message through buildMessage before calling the parent, sets a fixed
 * error code and records the position for the getters. The static createException helpers build
 * instances with no position.
 */
package com.belvovio.signature.internal.codec.core.base.internal.xslt;

import com.belvovio.signature.internal.codec.core.base.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.codec.core.base.internal.arrayutil.EciUtils;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.codec.core.base.internal.calendar.ClusterPlanner;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.MissingCultureResourcesException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.codec.core.base.internal.resources.ResourceStrings;

@FormatInfoMarker()
public class XsltException2 extends SystemException2
{
    /**
     * The unformatted format key, kept after the message has been built.
     */
    private String format;

    private String[] arguments;

    private String sourceName;

    private int line;

    private int column;

    private String customMessage;

    public XsltException2() {
        this(ErrorText.empty, (SystemException3)null);
    }

    public XsltException2(final String message) {
        this(message, (SystemException3)null);
    }

    /**
     * The message is passed as the single argument to the "{0}" key rather than used directly as a
     * key.
     */
    public XsltException2(final String message, final RuntimeException innerException) {
        this("{0}", new String[] { message }, (String)null, 0, 0, innerException);
    }

    public static XsltException2 createException(final String message, final String... arguments) {
        return new XsltException2(message, arguments, (String)null, 0, 0, (SystemException3)null);
    }

    public static XsltException2 createException(final String message, final String[] arguments, final SystemException3 innerException) {
        return new XsltException2(message, arguments, (String)null, 0, 0, innerException);
    }

    /**
     * buildMessage is static because it must run before the parent constructor; a zero line means
     * no position text is appended.
     */
    public XsltException2(final String message, final String[] arguments, final String sourceName, final int line, final int column, final RuntimeException innerException) {
        super(buildMessage(message, arguments, sourceName, line, column), innerException);
        assignErrorCode(-2146231998);
        this.format = message;
        this.sourceName = sourceName;
        this.line = line;
        this.column = column;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public String getMessage() {
        return (customMessage == null) ? super.getMessage() : customMessage;
    }

    /**
     * Appends a space and the formatted "An error occurred at" position text when line is nonzero,
     * except for the compile-error key. If a resource lookup throws
     * MissingCultureResourcesException, the result falls back to UNKNOWN( followed by the raw
     * format and a closing parenthesis.
     */
    private static String buildMessage(final String format, final String[] arguments, final String sourceName, final int line, final int column) {
        String result;
        try {
            result = formatResource(format, arguments);
            // The compile-error format already carries the position
            if (!"XSLT compile error at {0}({1},{2}). See InnerException for details.".equals(format) && line != 0) {
                result = ErrorText.concat6(result, ErrorText.concat4(new String[] { " ", formatResource("An error occurred at {0}({1},{2}).", sourceName, EciUtils.toStringWithProvider(line, ClusterPlanner.getCulture()), EciUtils.toStringWithProvider(column, ClusterPlanner.getCulture())) }));
            }
        } catch (final MissingCultureResourcesException ex) {
            result = ErrorText.concat4(new String[] { "UNKNOWN(", format, ")" });
        }
        return result;
    }

    /**
     * Looks the key up in ResourceStrings and formats it with the current culture; a null lookup
     * result or null arguments skip formatting and return the lookup result unchanged.
     */
    private static String formatResource(final String key, final String... args) {
        String message = ResourceStrings.getString(key);
        if (message != null && args != null) {
            message = ErrorText.formatWith(ClusterPlanner.getCulture(), message, args);
        }
        return message;
    }
}
