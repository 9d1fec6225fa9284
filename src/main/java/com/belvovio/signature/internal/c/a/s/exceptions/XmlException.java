package com.belvovio.signature.internal.c.a.s.exceptions;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.threading.ThreadAbortedException;
import com.belvovio.signature.internal.threading.ThreadInterruptedException2;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.FormatProvider;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.ChartAxis;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.ValueRange;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.header;

/**
 * The exception that is thrown when there is an error with XML well-formedness.
 * <p/>
 * The <strong>XmlException</strong> class provides information about the source
 * location of the XML error, including the line number, the line position, and
 * a description of the error. When a line number is given, the message includes
 * the line number and line position.
 */
@Serializable2
public class XmlException extends SystemException {
    /**
     * resString and args keep the pattern and arguments the message was built from. The message
     * text itself is fixed at construction.
     */
    private String resString;
    private String[] args;
    private int lineNumber;
    private int linePosition;
    private String sourceUri;
    private String message;

    private static final KeywordTable sourceVersionKey = new KeywordTable("sourceUri", "version");

    /**
     * Initializes an new instance of the {@link com.belvovio.signature.internal.c.a.s.exceptions.XmlException} class.
     */
    public XmlException() {
        this(null);
    }

    /**
     * Initializes a new instance of the {@link com.belvovio.signature.internal.c.a.s.exceptions.XmlException} class
     * with the specified message.
     *
     * @param message The message that describes the error.
     */
    public XmlException(String message) {
        // The cast selects the RuntimeException overload among several (String, ?, int, int)
        // constructors that a bare null would fit equally.
        this(message, (Exception) null, 0, 0);
    }

    /**
     * Initializes a new instance of the {@link com.belvovio.signature.internal.c.a.s.exceptions.XmlException} class
     * with the specified {@link String} and {@link Exception}.
     *
     * @param message The message that describes the error.
     * @param inner   The inner exception.
     */
    public XmlException(String message, RuntimeException inner) {
        this(message, inner, 0, 0);
    }

    /**
     * Initializes a new instance of the {@link com.belvovio.signature.internal.c.a.s.exceptions.XmlException} class
     * with the specified {@link String}, {@link Exception}, line number, and line
     * position.
     *
     * @param message       The message that describes the error.
     * @param inner         The inner exception.
     * @param lineNumber    The line number indicating where the error occurred.
     * @param linePosition  The line position indicating where the error occurred.
     */
    public XmlException(String message, RuntimeException inner, int lineNumber, int linePosition) {
        this(message, inner, lineNumber, linePosition, null);
    }

    /**
     * Initializes a new instance of the {@link com.belvovio.signature.internal.c.a.s.exceptions.XmlException} class
     * with the specified {@link String}, {@link Exception}, line number, and line position.
     *
     * @param message       The message that describes the error.
     * @param inner         The inner exception.
     * @param lineNumber    The line number indicating where the error occurred.
     * @param linePosition  The line position indicating where the error occurred.
     * @param sourceUri     The URI of the source document.
     */
    public XmlException(String message, RuntimeException inner, int lineNumber, int linePosition, String sourceUri) {
        // A plain message is used as text, not as a resource key. It goes through formatting only
        // when it is null or a position is given.
        super(buildMessageWithPosition(message, lineNumber, linePosition), inner);
        setHResult(-2146232000);
        // Stores a pattern that reproduces the message: "{0}" with the message as argument, or the
        // default text when the message is null. In the null case, args holds one null.
        this.resString = message == null ? "An XML error has occurred." : "{0}";
        this.args = new String[] { message };
        this.sourceUri = sourceUri;
        this.lineNumber = lineNumber;
        this.linePosition = linePosition;
    }

    public XmlException(String res, String[] args) {
        this(res, args, null, 0, 0, null);
    }

    public XmlException(String res, String[] args, String sourceUri) {
        this(res, args, null, 0, 0, sourceUri);
    }

    public XmlException(String res, String arg0) {
        this(res, new String[] { arg0 }, null, 0, 0, null);
    }

    public XmlException(String res, String arg0, String sourceUri) {
        this(res, new String[] { arg0 }, null, 0, 0, sourceUri);
    }

    public XmlException(String res, String arg0, header xmlReader) {
        this(res, new String[] { arg0 }, xmlReader, null);
    }

    /**
     * A null reader gives line 0 and position 0, which leaves the location out of the message.
     */
    public XmlException(String res, String arg0, RuntimeException inner, header xmlReader) {
        this(res, new String[] { arg0 }, inner,
                xmlReader == null ? 0 : xmlReader.getLineNumber(),
                xmlReader == null ? 0 : xmlReader.getLinePosition(),
                null);
    }

    public XmlException(String res, String arg0, header xmlReader, String sourceUri) {
        this(res, new String[] { arg0 }, xmlReader, sourceUri);
    }

    public XmlException(String res, String[] args, header xmlReader) {
        this(res, args, xmlReader, null);
    }

    public XmlException(String res, String[] args, header xmlReader, String sourceUri) {
        this(res, args, null,
                xmlReader == null ? 0 : xmlReader.getLineNumber(),
                xmlReader == null ? 0 : xmlReader.getLinePosition(),
                sourceUri);
    }

    public XmlException(String res, int lineNumber, int linePosition) {
        // The typed null selects the String[] overload, so res is looked up with no arguments.
        this(res, TypeHelper.<String[]>castTo(null, String[].class), null, lineNumber, linePosition);
    }

    public XmlException(String res, String arg0, int lineNumber, int linePosition) {
        this(res, new String[] { arg0 }, null, lineNumber, linePosition, null);
    }

    public XmlException(String res, String arg0, int lineNumber, int linePosition, String sourceUri) {
        this(res, new String[] { arg0 }, null, lineNumber, linePosition, sourceUri);
    }

    public XmlException(String res, String[] args, int lineNumber, int linePosition) {
        this(res, args, null, lineNumber, linePosition, null);
    }

    public XmlException(String res, String[] args, int lineNumber, int linePosition, String sourceUri) {
        this(res, args, null, lineNumber, linePosition, sourceUri);
    }

    public XmlException(String res, String[] args, RuntimeException inner, int lineNumber, int linePosition) {
        this(res, args, inner, lineNumber, linePosition, null);
    }

    public XmlException(String res, String[] args, RuntimeException inner, int lineNumber,
                        int linePosition, String sourceUri) {
        // Here res is always looked up through getString with args. The location suffix is added
        // only when lineNumber is not 0.
        super(buildMessageWithArgsAndPosition(res, args, lineNumber, linePosition), inner);
        setHResult(-2146232000);
        this.resString = res;
        this.args = args;
        this.sourceUri = sourceUri;
        this.lineNumber = lineNumber;
        this.linePosition = linePosition;
    }

    private static String buildMessageWithPosition(String res, int lineNumber, int linePosition) {
        if (res == null) {
            return buildMessageWithArgsAndPosition("An XML error has occurred.", null, lineNumber, linePosition);
        }
        // Line and position both 0 means no location: the message is returned exactly as given,
        // without lookup.
        if (lineNumber != 0 || linePosition != 0) {
            return buildMessageWithArgsAndPosition("{0}", new String[] { res }, lineNumber, linePosition);
        }
        return res;
    }

    private static String buildMessageWithArgsAndPosition(String res, String[] args, int lineNumber, int linePosition) {
        String _resName = null;

        try {
            // Only a nonzero line adds the location. A position given with line 0 is dropped.
            if (lineNumber == 0)
                _resName = ChartAxis.getString(res, args);
            else {
                // Line and position are formatted through CultureInfo2.getFormatProvider, not the
                // invariant provider used elsewhere in this package.
                String strLineNo = Int32Helper.format(lineNumber, CultureInfo2.getFormatProvider());
                String strLinePos = Int32Helper.format(linePosition, CultureInfo2.getFormatProvider());

                String msg = ChartAxis.getString(res, args);
                // E.g. line 3, position 17 gives "<message> Line 3, position 17.".
                _resName = ChartAxis.getString("{0} Line {1}, position {2}.", new String[] { msg, strLineNo, strLinePos });
            }
        } catch (MissingManifestResourceException e) {
            // A missing resource set yields "UNKNOWN(res)" instead of failing while the exception
            // is being built.
            _resName = StringHelper.concat(new String[] { "UNKNOWN(", res, ")" });
        }

        return _resName;
    }

    /**
     * invalidCharIndex must lie inside data. At the last char, the following char is 0, which
     * prevents surrogate pairing.
     */
    public static String[] buildCharExceptionArgs(String data, int invalidCharIndex) {
        char invalid = data.charAt(invalidCharIndex);
        char second;

        if (invalidCharIndex + 1 < data.length()) {
            second = data.charAt(invalidCharIndex + 1);
        } else
            second = 0;

        return buildCharExceptionArgs(invalid, second);
    }

    public static String[] buildCharExceptionArgs(char[] data, int invalidCharIndex) {
        return buildCharExceptionArgs(data, data.length, invalidCharIndex);
    }

    /**
     * length bounds the used part of data and may be shorter than the array. A following index at
     * or past length counts as absent (0).
     */
    public static String[] buildCharExceptionArgs(char[] data, int length, int invalidCharIndex) {
        char invalid = data[invalidCharIndex], second;
        if (invalidCharIndex + 1 < length) {
            second = data[invalidCharIndex + 1];
        } else
            second = 0;

        return buildCharExceptionArgs(invalid, second);
    }

    public static String[] buildCharExceptionArgs(char invChar, char nextChar) {
        String[] args = new String[2];

        // A high surrogate with a following char is reported as the pair, and the hex shows the
        // value combined by toCodePoint. A high surrogate at the end falls back to the single-char
        // form.
        if (ValueRange.isHighSurrogate((int) invChar) && nextChar != 0) {
            int combinedChar = ValueRange.toCodePoint(nextChar, invChar);
            args[0] = StringHelper.fromChars(new char[] { invChar, nextChar });
            args[1] = StringHelper.formatWithProvider(CultureInfo2.getFormatProvider(), "0x{0:X2}", new Object[] { Integer.valueOf(combinedChar) });
        } else {
            // A zero char is shown as "." instead of being placed in the message.
            if (invChar == 0)
                args[0] = String.valueOf('.');
            else
                args[0] = CharHelper.formatChar(invChar, (FormatProvider) CultureInfo2.getFormatProvider());

            // X2 pads to at least two hex digits, e.g. a tab gives "0x09" and U+00E9 gives "0xE9".
            args[1] = StringHelper.formatWithProvider(CultureInfo2.getFormatProvider(), "0x{0:X2}", new Object[] { Integer.valueOf(invChar) });
        }

        return args;
    }

    /**
     * Gets the line number indicating where the error occurred.
     *
     * @return The line number indicating where the error occurred.
     */
    public final int getLineNumber() {
        return lineNumber;
    }

    /**
     * Gets the line position indicating where the error occurred.
     *
     * @return The line position indicating where the error occurred.
     */
    public final int getLinePosition() {
        return linePosition;
    }

    /**
     * Gets the URI of the XML document where the exception occurred.
     *
     * @return The URI of the document, or null if none was given.
     */
    public final String getSourceUri() {
        return sourceUri;
    }

    /**
     * Gets the error message for this exception.
     *
     * @return The error message for this exception.
     */
    @Override
    public String getMessage() {
        return message == null ? super.getMessage() : message;
    }

    public final String getResString() {
        return resString;
    }

    /**
     * Returns false for overflow, out-of-memory, thread abort, thread interrupt, null-reference
     * and access-violation exceptions, and true for every other type.
     */
    public static boolean isCatchableException(RuntimeException ex) {
        return TypeHelper.isInstance(ex, OverflowException.class)
                || TypeHelper.isInstance(ex, OutOfMemoryException.class)
                || TypeHelper.isInstance(ex, ThreadAbortedException.class)
                || TypeHelper.isInstance(ex, ThreadInterruptedException2.class)
                || TypeHelper.isInstance(ex, NullReferenceException.class)
                || TypeHelper.isInstance(ex, AccessViolationException.class) ? false : true;
    }
}
