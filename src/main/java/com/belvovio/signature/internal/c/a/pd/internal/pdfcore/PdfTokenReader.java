/*
 * Tokenizes a PDF byte stream: it scans for text between boundary strings, reads literal and hex
 * strings, raw tokens and keywords, and skips whitespace, delimiters and line ends. Whole objects
 * go to a PdfTokenParser built over this reader. Multi-byte lookahead goes through matchString,
 * which reads ahead and seeks back by the bytes read, so callers can test the upcoming text
 * without consuming it. Closing the stream or releasing the parser sets the parser to null, after
 * which readObject cannot be used.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfcore;

import com.belvovio.signature.internal.c.a.pd.exceptions.InvalidPdfFileFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.stream.StateStack;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PdfTokenReader extends PdfStreamReader implements TokenSource {
    private static final Logger LOGGER = DebugLog.getLogger(PdfTokenReader.class.getName());

    /**
     * Holds one of the ContentsMode values; CONTENTS turns on the parser's contents flag.
     */
    private int mode;
    private PdfTokenParser objectReader;
    private StateStack context;
    private PdfDocument bufferedSource;
    /**
     * Stored by setPosition and returned by getPosition only; seeking in this class uses
     * getPosition12 and seek instead.
     */
    private long position = 0;
    /**
     * Scratch space for matchString, grown to the longest pattern seen so far and reused;
     * bufferLength tracks its size.
     */
    private byte[] buffer = null;
    private int bufferLength = 0;

    public PdfTokenReader(Stream stream, boolean leaveOpen) {
        this(stream, ContentsMode.COMMON, leaveOpen);
    }

    public PdfTokenReader(Stream stream, int mode) {
        this(stream, mode, false);
    }

    public PdfTokenReader(Stream stream) {
        this(stream, ContentsMode.COMMON, false);
    }

    /**
     * bufferedSource must exist before the parser, which takes it as an argument; the parser's
     * contents flag is true only for ContentsMode.CONTENTS.
     */
    public PdfTokenReader(Stream stream, int mode, boolean leaveOpen) {
        super(stream, leaveOpen);
        this.mode = mode;
        setContext(PdfObjectFactory.getDefaultContext());
        bufferedSource = new PdfContext(this);
        objectReader = new PdfTokenParser(this, bufferedSource, mode == ContentsMode.CONTENTS);
    }

    public PdfTokenReader(String path) {
        // open the file for reading
        this(new FileStream2(path, 3, 1), true);
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String readBetweenStrings(String start, String end, boolean resultIncludeBoundaries) {
        while (!matchString(start) && !isEndOfStream()) {
            readByte();
        }

        TextBuilder2 builder = new TextBuilder2();
        if (resultIncludeBoundaries) {
            builder.append(start);
        }

        seek(start.length(), 1);
        while (!matchString(end) && !isEndOfStream()) {
            builder.append((char) (readByte() & 255));
        }

        if (resultIncludeBoundaries) {
            builder.append(end);
        }

        seek(end.length(), 1);
        return builder.toString();
    }

    @Override
    public String readBetweenAlternatives(String[] startConditions, String[] endConditions, boolean resultIncludeBoundaries) {
        if (startConditions == null) {
            throw new ArgumentNullException2("startConditions");
        }
        if (endConditions == null) {
            throw new ArgumentNullException2("endConditions");
        }

        int startIndex = -1;
        while (startIndex < 0 && !isEndOfStream()) {
            startIndex = indexOfMatch(startConditions);
            if (startIndex < 0) {
                readByte();
            }
        }

        if (startIndex < 0) {
            throw new InvalidPdfFileFormatException("Incorrect file format");
        }

        long startPosition = getPosition12();
        int endIndex = -1;
        while (endIndex < 0 && !isEndOfStream()) {
            endIndex = indexOfMatch(endConditions);
            if (endIndex < 0) {
                readByte();
            }
        }

        // The end scan only chooses which end string applies; rewinding lets readBetweenStrings
        // read the same text again.
        seek(startPosition, 0);
        if (endIndex < 0) {
            endIndex = 0;
        }

        return readBetweenStrings(startConditions[startIndex],
                endConditions[endIndex], resultIncludeBoundaries);
    }

    @Override
    public String readBetweenChars(char start, char end, boolean resultIncludeBoundaries) {
        return readBetweenStrings(
                StringHelper.repeat(start, 1),
                StringHelper.repeat(end, 1),
                resultIncludeBoundaries);
    }

    /**
     * Returns the token as written, delimiters and escapes included. A literal string runs from (
     * to its balancing ), a hex string runs from < to the first >, and anything else gives just
     * the first char. An IOException2 is logged and the text read so far is returned.
     */
    @Override
    public String readStringToken() {
        StringBuilder builder = new StringBuilder();
        try {
            // literal string
            char c = readChar();
            builder.append(c);
            boolean isDone = false;
            if (c == '(') {
                // These count unescaped parens; the token ends at the ) that brings them level, so
                // (a(b)c) ends at its last char.
                int leftBrackets = 1;
                int rightBrackets = 0;
                // Counts a run of backslashes: an odd count escapes the next char, so in (\) the
                // paren is not counted, but after two backslashes it is.
                int slashCount = 0;
                boolean slashEscaped = slashCount % 2 != 0;

                while (!isDone) {
                    c = readChar();
                    // A backslash followed by CR or LF is a line continuation: the backslash is
                    // not appended. The seek distance is 2 when the second of the two chars read
                    // is also CR or LF, else 1.
                    if (c == '\\') {
                        String tmpStr = readString(2);
                        if (tmpStr.charAt(0) == '\r' || tmpStr.charAt(0) == '\n') {
                            seek(tmpStr.charAt(1) == '\r' || tmpStr.charAt(1) == '\n' ? 2 : 1, 1);
                            continue;
                        }
                    }

                    builder.append(c);
                    if ((c == '(') && !slashEscaped) {
                        leftBrackets++;
                    } else if ((c == ')') && !slashEscaped) {
                        rightBrackets++;
                    }
                    if (c == '\\') {
                        slashCount++;
                    } else {
                        slashCount = 0;
                    }
                    // Computed after the current char, so it applies to the next char read.
                    slashEscaped = slashCount % 2 != 0;
                    if ((c == ')') && (leftBrackets == rightBrackets)) {
                        isDone = true;
                    }
                }
            } else if (c == '<') {
                // hexadecimal string
                while (!isDone) {
                    c = readChar();
                    builder.append(c);
                    if (c == '>') {
                        isDone = true;
                    }
                }
            }
        } catch (IOException2 e) {
            LOGGER.log(Level.INFO, "Exception occur", e);
        }

        return builder.toString();
    }

    @Override
    public TextBuilder2 readRawToken() {
        boolean stop = false;
        TextBuilder2 builder = new TextBuilder2();
        try {
            while (!stop) {
                byte b = readByte();
                char c = (char) (b & 255);

                if (CharClassifier.isWhitespace(c) && c != '\\' && c != '#') {
                    stop = true;
                } else {
                    // non-ASCII byte: decode it together with the next byte
                    if (c > 0x7E) {
                        byte nextB = readByte();
                        if ((nextB & 255) != '\\') {
                            c = EncodingHelper.getInstance().getString(new byte[]{nextB, b}).charAt(0);
                        } else {
                            stop = c < 0x21 || c > 0x7E ? CharUtil.isWhiteSpace(c) || c == 0 : false;
                        }
                    } else {
                        stop = c < 0x21 || c > 0x7E ? CharUtil.isWhiteSpace(c) || c == 0 : false;
                    }
                }

                if (!stop) {
                    builder.append(c);
                } else {
                    seek(-1, 1);
                }
            }
        } catch (IOException2 e) {
            LOGGER.log(Level.INFO, "Exception occur", e);
        }

        return builder;
    }

    @Override
    public PdfObject readObject() {
        skipWhitespace();
        return objectReader.parseObject();
    }

    @Override
    public String readKeyword() {
        String s = StringHelper.EMPTY;
        skipWhitespace();
        int i = 0;
        boolean isEof;
        while ((isEof = isEndOfStream()) == false) {
            char c = readChar();
            if (!CharClassifier.isKeywordChar(s, c)) {
                break;
            }
            s = StringHelper.append(s, c);
        }

        if (!isEof) {
            seek(-1, 1);
        }

        return s;
    }

    @Override
    public void skipWhitespace() {
        try {
            int i = 0;
            boolean isEof;
            while ((isEof = isEndOfStream()) == false) {
                if (!CharClassifier.isWhitespace(readByte())) {
                    break;
                }
            }

            if (!isEof) {
                seek(-1, 1);
            }
        } catch (IOException2 e) {
            LOGGER.log(Level.INFO, "Exception occur", e);
        }
    }

    @Override
    public final void skipDelimiters() {
        while (CharClassifier.isDelimiter((char) (tryReadByte() & 255))) {
            if (getPosition12() > 0) {
                seek(-1, 1);
            } else {
                break;
            }
        }
    }

    @Override
    public final void skipRegularChars() {
        while (!CharClassifier.isDelimiter((char) (tryReadByte() & 255))) {
            if (getPosition12() > 0) {
                seek(-1, 1);
            } else {
                break;
            }
        }
    }

    @Override
    public void skipEndOfLine() {
        try {
            char c = (char) (tryReadByte() & 255);

            if (!isEndOfStream() || CharClassifier.isDelimiter(c)) {
                do {
                    if (!CharClassifier.isDelimiter(c)) {
                        break;
                    }

                    if (c == '\n') {
                        readChar();
                        break;
                    }

                    if (c == '\r') {
                        readChar();
                        if ((char) (tryReadByte() & 255) == '\n') {
                            readChar();
                        }

                        break;
                    }

                    readChar();
                    c = (char) (tryReadByte() & 255);
                }
                while (!isEndOfStream() || !CharClassifier.isDelimiter(c));
            }
        } catch (IOException2 e) {
            LOGGER.log(Level.INFO, "Exception occur", e);
        }
    }

    @Override
    public double getVersion() {
        return 1.7;
    }

    @Override
    public StateStack getContext() {
        return context;
    }

    private void setContext(StateStack context) {
        this.context = context;
    }

    @Override
    public ObjectSource getObjectReader() {
        return objectReader;
    }

    @Override
    public final boolean matchString(String s) {
        int length = s.length();
        if (bufferLength < length) {
            buffer = new byte[length];
            bufferLength = length;
        }

        int read = readBytes(buffer, 0, length);
        seek(-read, 1);
        if (read < length) {
            return false;
        }

        for (int i = 0; i < length; i++) {
            if ((buffer[i] & 255) != s.charAt(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the index of the first entry, in array order, that matches at the current position,
     * or -1.
     */
    private int indexOfMatch(String[] conditions) {
        for (int i = 0; i < conditions.length; i++) {
            if (matchString(conditions[i])) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void dispose() {
        closeStream();
    }

    @Override
    public void closeStream() {
        super.closeStream();
        objectReader = null;
        context = null;
    }

    @Override
    public final long getPosition() {
        return position;
    }

    @Override
    public final void setPosition(long value) {
        position = value;
    }

    @Override
    public void releaseObjectReader() {
        objectReader = null;
    }

    /**
     * Int constants registered with EnumBase under the names Common and Contents; the private
     * constructor keeps the class from being instantiated.
     */
    public static final class ContentsMode extends EnumBase {
        /**
         * Common mode (default).
         */
        public static final int COMMON = 0;

        /**
         * Contents mode.
         */
        public static final int CONTENTS = 1;

        private ContentsMode() {}

        static {
            register(new EnumBase.EnumDefinition(ContentsMode.class, Integer.class) {
                {
                    addValue("Common", (long) COMMON);
                    addValue("Contents", (long) CONTENTS);
                }
            });
        }
    }
}
