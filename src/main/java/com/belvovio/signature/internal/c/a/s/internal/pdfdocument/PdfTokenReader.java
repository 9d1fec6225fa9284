/*
 * Reads PDF syntax from a seekable Stream2: numbers, words, names, literal and hex strings, lines,
 * and raw stream data up to endstream or endobj. All methods share one stream position, and the
 * peek methods read ahead and then restore it. Most readers stop on a terminating byte and step
 * back one byte with unread, so the next call sees that byte. Bytes are widened to char one for
 * one, so names and strings carry one char per byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfdocument;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.objects.HexString;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.c.a.s.ms.System.Convert;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class PdfTokenReader implements IDisposable {

    /**
     * Shared by every method, and it must be seekable, because peeking and unread move the
     * position backwards.
     */
    private final Stream2 source;

    public final long getPosition() {
        return source.getPosition();
    }

    /**
     * A negative peeked byte means end of stream, matching the -1 checks used throughout.
     */
    public final boolean isAtEnd() {
        return peekByte() < 0;
    }

    public PdfTokenReader(Stream2 stream) {
        source = stream;
        // Rewinds to offset 0, so a reader always starts at the beginning whatever the stream's
        // earlier position.
        source.seek(0L, 0);
    }

    public final void seekTo(long pos) {
        source.setPosition(pos);
    }

    /**
     * Steps back one byte, which gives back the terminating byte that a read loop consumed.
     */
    public final void unread() {
        seekTo(getPosition() - 1);
    }

    public final void rewindBy(long delta) {
        seekTo(getPosition() - delta);
    }

    /**
     * Returns null only at end of stream. Otherwise it reads up to the next CR or LF and consumes
     * that single byte, so after CR LF the LF is still pending and the next call returns an empty
     * string.
     */
    public final String readToken() {
        if (isAtEnd())
            return null;

        TextBuilder2 result = new TextBuilder2();
        int ch;
        while ((ch = readUnsignedByte()) != -1 && !isEol(ch)) {
            result.append((char) (ch));
        }

        return result.toString();
    }

    public final int readUnsignedByte() {
        return source.readByte();
    }

    /**
     * Restores the saved position whether or not a byte was available.
     */
    public final int peekByte() {
        long pos = source.getPosition();
        int result = source.readByte();
        source.setPosition(pos);

        return result;
    }

    /**
     * End of stream comes back as (char) -1, i.e. 0xFFFF, which isDelimiter and readWordUpTo test
     * for.
     */
    public final char peekChar() {
        long pos = source.getPosition();
        char result = (char) (source.readByte());
        source.setPosition(pos);

        return result;
    }

    /**
     * Any whitespace and comments skipped by readWord are restored too, so nothing is consumed.
     */
    public final String peekWord() {
        long pos = getPosition();
        String result = readWord();
        seekTo(pos);

        return result;
    }

    /**
     * Returns the count the stream reports, which can be below array.length; skipLineBreak checks
     * it.
     */
    public final int readInto(byte[] array) {
        return source.read(array, 0, array.length);
    }

    public final int readIntoRange(byte[] array, int offset, int count) {
        return source.read(array, offset, count);
    }

    public final long readLongValue() {
        return parseLongToken();
    }

    public final int readIntValue() {
        return parseIntToken();
    }

    /**
     * Skips whitespace and comments, then parses one raw token; a token that fails to parse yields
     * 0, which cannot be told apart from a real 0.
     */
    public final long parseLongToken() {
        long result = 0;
        skipWhitespace();
        String strValue = readRawToken();
        try {
            result = Convert.parseLong(strValue);
        } catch (RuntimeException exc) {
            // nop
        }

        return result;
    }

    /**
     * Same as parseLongToken but parses an int.
     */
    public final int parseIntToken() {
        int result = 0;
        skipWhitespace();
        String strValue = readRawToken();
        try {
            result = Convert.parseInt(strValue);
        } catch (RuntimeException exc) {
            // nop
        }

        return result;
    }

    public final void skipWhitespace() {
        int ch = readUnsignedByte();
        // 0x25 is '%', and a comment runs to the end of the line and counts as whitespace. For "
        // %x\n12" the loop skips both spaces, the comment and the LF, then reads '1'.
        while ((isWhitespace(ch)) || ch == 0x25) {
            if (ch == 0x25) {
                ch = readUnsignedByte();
                while ((!isEol(ch)) && (ch != -1)) {
                    ch = readUnsignedByte();
                }
            } else {
                ch = readUnsignedByte();
            }
        }

        // The first significant byte was consumed by the loop, so it is given back; at end of
        // stream there is no byte to give back.
        if (ch != -1) {
            unread();
        }
    }

    /**
     * Stops before any delimiter or ']' without consuming it; end of stream also ends the word
     * because isDelimiter treats (char) -1 as a delimiter.
     */
    public final String readWord() {
        skipWhitespace();
        TextBuilder2 word = new TextBuilder2();
        char ch = peekChar();
        while (!isDelimiter(ch) && !isArrayEnd(ch) && ch != -1) {
            word.append(ch);
            readUnsignedByte();
            ch = peekChar();
        }
        return word.toString();
    }

    /**
     * Unlike readWord, this stops after bytes characters and does not stop at '>' or ')', but it
     * does stop before '[', '<', '(' and '/'.
     */
    public final String readWordUpTo(int bytes) {
        skipWhitespace();

        char character = peekChar();
        TextBuilder2 word = new TextBuilder2(bytes);
        while (
                !isWhitespace(character)
                        && !isArrayEnd(character)
                        && character != (char) -1
                        && (word.length() < bytes)
                        && character != '['
                        && character != '<'
                        && character != '('
                        && character != '/'
                ) {
            word.append((char) character);
            readUnsignedByte();
            character = peekChar();
        }

        return word.toString();
    }

    public final PdfName readName() {
        int resultCode = readUnsignedByte();
        // The leading byte must be '/' (47); this is checked only through Debug2.assertTrue, and
        // the byte is consumed either way.
        Debug2.assertTrue(resultCode == 47, "CosName should start from /");
        resultCode = readUnsignedByte();
        TextBuilder2 buffer = new TextBuilder2();
        while (resultCode != -1) {
            char ch = (char) resultCode;
            // A '#' followed by two hex digits decodes to one char, e.g. "/A#20B" gives "A B".
            if (ch == '#') {
                char ch1 = (char) readUnsignedByte();
                char ch2 = (char) readUnsignedByte();
                if (isHexDigit(ch1) && isHexDigit(ch2)) {
                    String hex = StringHelper.format("{0}{1}", new Object[]{ch1, ch2});
                    int intValue = Convert.parseRadix(hex, 16);
                    buffer.append((char) intValue);
                    resultCode = readUnsignedByte();
                } else {
                    // Without two hex digits the '#' is kept as is: the second byte is given back
                    // and the first is processed next, so "/A#zz" gives "A#zz".
                    unread();
                    resultCode = ch1;
                    buffer.append(ch);
                }
            } else if (isDelimiter(ch)) {
                break;
            } else {
                buffer.append(ch);
                resultCode = readUnsignedByte();
            }
        }

        // The delimiter that ended the name is left unread for the next token.
        if (resultCode != -1) {
            unread();
        }

        PdfName name = PdfName.fromString(buffer.toString());

        return name;
    }

    public final String readRawToken() {
        TextBuilder2 builder = new TextBuilder2();
        int resultCode;
        // Stops before space, LF, CR, '<', '[', '(', NUL or end of stream and leaves that byte
        // unread; '/' and ']' do not end the token.
        while (
                (resultCode = readUnsignedByte()) != 32
                        && resultCode != 10
                        && resultCode != 13
                        && resultCode != 60
                        && resultCode != 91
                        && resultCode != 40
                        && resultCode != 0x00
                        && resultCode != -1) {
            builder.append((char) (resultCode));
        }

        if (resultCode != -1) {
            unread();
        }

        return builder.toString();
    }

    public static boolean isEol(int ch) {
        return ch == 10 || ch == 13;
    }

    public static boolean isHexDigit(int ch) {
        return (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F');
    }

    public static boolean isWhitespace(int ch) {
        return ch == 0x00
                || ch == 0x09
                || ch == 0x0C
                || ch == 0x0A
                || ch == 0x0D
                || ch == 0x20;
    }

    public static boolean isArrayEnd(int ch) {
        return ch == ']';
    }

    public static boolean isDelimiter(char c) {
        return (c == ' ')
                || (c == 0x0D)
                || (c == 0x0A)
                || (c == 0x09)
                || (c == '>')
                || (c == '<')
                || (c == '[')
                || (c == '/')
                || (c == ']')
                || (c == ')')
                || (c == '(')
                || (c == 0x00)
                || (c == '\f')
                || (c == (char) -1);
    }

    public static boolean isEolOrSpace(int ch) {
        return ch == '\r' || ch == '\n' || ch == ' ';
    }

    /**
     * Collects bytes up to the next "endstream" or "endobj" and leaves the reader at the start of
     * that marker. If neither marker appears, a trailing partial match is not added to the result.
     * Each reader has its own buffer.
     */
    public final List<Byte> readUntilEndstream() {
        List<Byte> streamBytes = new List<Byte>();
        int bufferLength;
        // Count of pattern bytes matched so far; across refills these bytes are copied back to the
        // front of buffer and the next read goes after them.
        int handled = 0;
        // Starts on endstream and switches to endobj once "end" is followed by 'o'.
        byte[] pattern = endstreamBytes;
        while ((bufferLength = readIntoRange(buffer, handled, buffer.length - handled)) > 0) {
            bufferLength += handled;
            int i = handled;
            // With the check below, skipping happens only while i + 10 < bufferLength, so buffer[i
            // + 5] is always in range.
            int skippingLimit = bufferLength - 5;
            for (; i < bufferLength; i++) {
                // no pattern starting in the next six bytes can match if the sixth byte is outside 'a'..'t'
                if (handled == 0 && i + 5 < skippingLimit) {
                    char skippingTest = (char) (buffer[i + 5] & 0xFF);
                    if (skippingTest > 't' || skippingTest < 'a') {
                        i += 5;
                        continue;
                    }
                }
                byte buf_b = buffer[i];
                if (buf_b == pattern[handled]) {
                    handled++;
                    if (handled == pattern.length) {
                        // Steps past the last matched byte so i ends just after the marker.
                        i++;
                        break;
                    }
                } else if (handled == 3 && buf_b == endobjBytes[handled]) {
                    pattern = endobjBytes;
                    handled++;
                } else {
                    // On a mismatch the current byte may start a new match: 'e' restarts at 1, and
                    // an 'n' after the seven bytes "endstre" counts as "en", giving 2.
                    handled = buf_b == 'e' ? 1 : buf_b == 'n' && handled == 7 ? 2 : 0;
                    pattern = endstreamBytes;
                }
            }

            // Bytes before the current match, counted from buffer[0]; a pending partial match
            // stays out until it proves not to be a marker. For buffer "abcendobjX" the match is
            // at 3..8, i ends at 9, and cnt is 9 - 6 = 3, keeping "abc".
            int cnt = MathUtil.max(0, i - handled);
            if (cnt > 0) {
                byte[] streamPart = new byte[cnt];
                SystemArray.arraycopy(SystemArray.wrap(buffer), 0, SystemArray.wrap(streamPart), 0, cnt);
                streamBytes.addRange(SystemArray.asList(SystemArray.wrap(streamPart)));
            }
            if (handled == pattern.length) {
                // Moves back over the unused bytes so the reader stops on the marker's first byte:
                // in the example, 10 - 3 = 7 bytes back lands on 'e'.
                seekTo(getPosition() - (bufferLength - cnt));
                return streamBytes;
            } else {
                // Keeps the partial match at the front of the buffer for the next read; bytes of a
                // failed partial match were already counted in cnt.
                SystemArray.arraycopy(SystemArray.wrap(pattern), 0, SystemArray.wrap(buffer), 0, handled);
            }
        }

        return streamBytes;
    }

    public final HexString readLiteralString() {
        // read the opening '(' or '<'
        char openBracket = (char) readUnsignedByte();

        // '<' opens a hex string, which readHexString decodes.
        if (openBracket == '<') {
            return readHexString();
        }

        Debug2.assertTrue(openBracket == '(',
                StringHelper.format("parseCOSString string should start with '(' or '<' and not '{0}'",
                        new Object[]{openBracket}));

        TextBuilder2 retVal = new TextBuilder2();
        // Depth of unescaped parentheses; the string ends when it falls to 0, and nested pairs
        // stay in the text.
        int bracesDepth = 1;

        int nextChar = readUnsignedByte();
        while ((bracesDepth > 0) && (nextChar != -1)) {
            char ch = (char) nextChar;
            // a character already read ahead, or -2 when none is pending
            int pendingChar = -2;
            switch (ch) {
                case '(': {
                    bracesDepth++;
                    retVal.append(ch);
                    break;
                }
                case ')': {
                    bracesDepth--;
                    // skipLineBreak forces the depth to 0 when ')' is followed by CR LF '/' or CR
                    // '/', which ends the string even inside nested parentheses.
                    bracesDepth = skipLineBreak(bracesDepth);
                    // The closing ')' itself is not part of the text.
                    if (bracesDepth != 0) {
                        retVal.append(ch);
                    }
                    break;
                }
                case '\\': {
                    char c = (char) readUnsignedByte();
                    switch (c) {
                        case 'n':
                            retVal.append('\n');
                            break;
                        case 'r':
                            retVal.append('\r');
                            break;
                        case 't':
                            retVal.append('\t');
                            break;
                        case 'b':
                            retVal.append('\b');
                            break;
                        case 'f':
                            retVal.append('\f');
                            break;
                        case '(':
                        case '\\':
                            retVal.append(c);
                            break;
                        case ')':
                            // An escaped ')' normally stays as a literal char, but when the bytes
                            // after it end the string, the backslash is kept instead.
                            bracesDepth = skipLineBreak(bracesDepth);
                            if (bracesDepth != 0) {
                                retVal.append(c);
                            } else {
                                retVal.append('\\');
                            }
                            break;

                        // A backslash before a line break continues the line: the backslash and
                        // all following CR and LF bytes are dropped, and the first other byte is
                        // handled next.
                        case '\n':
                        case '\r': {
                            int next = readUnsignedByte();
                            while (isEol(next) && (next != -1)) {
                                next = readUnsignedByte();
                            }
                            pendingChar = next;
                            break;
                        }
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7': {
                            // Up to three octal digits form one char, e.g. "\53" gives 43, '+'; a
                            // non-octal byte after the digits is handled next, not lost.
                            TextBuilder2 octal = new TextBuilder2();
                            octal.append(c);
                            int next = readUnsignedByte();
                            c = (char) next;
                            if ((c >= '0') && (c <= '7')) {
                                octal.append(c);
                                next = readUnsignedByte();
                                c = (char) next;
                                if ((c >= '0') && (c <= '7')) {
                                    octal.append(c);
                                } else {
                                    pendingChar = next;
                                }
                            } else {
                                pendingChar = next;
                            }
                            int intValue = Convert.parseRadix(octal.toString(), 8);
                            retVal.append((char) intValue);
                            break;
                        }
                        default: {
                            // Any other escaped byte is kept without its backslash.
                            retVal.append(c);
                        }
                    }

                    break;
                }
                default: {
                    retVal.append(ch);
                }
            }

            // -2 is used because -1 is a real value here: an end of stream read ahead must still
            // end the loop.
            if (pendingChar != -2) {
                nextChar = pendingChar;
                continue;
            }

            nextChar = readUnsignedByte();
        }

        // The byte read after the closing ')' is given back, leaving the reader just past the
        // string.
        if (nextChar != -1) {
            unread();
        }

        return new HexString(retVal.toString());
    }

    /**
     * Reads hex digits up to '>' once the '<' has been consumed. Space, LF, tab, CR, backspace and
     * form feed are skipped, and end of stream throws IOException.
     */
    private HexString readHexString() {
        TextBuilder2 sBuf = new TextBuilder2();
        for (; ; ) {
            char ch = (char) readUnsignedByte();
            if (isHexDigit(ch)) {
                sBuf.append(ch);
            } else if (ch == '>') {
                break;
            } else if (ch == (char) -1) {
                throw new IOException("Missing closing bracket for hex string. Reached EOS");
            } else if (
                    ch != 0x20
                            && ch != 0x0A
                            && ch != 0x09
                            && ch != 0x0D
                            && ch != 0x08
                            && ch != 0x0C) {
                // if we reach this point, than the last char read was a non hex char
                if (sBuf.length() % 2 != 0) {
                    // A dangling odd digit is dropped and the rest up to '>' is skipped, so
                    // "<4A3G>" keeps "4A".
                    sBuf.remove(sBuf.length() - 1, 1);
                }
                while ((ch != '>') && (ch != (char) -1)) {
                    ch = (char) readUnsignedByte();
                }

                if (ch == (char) -1) {
                    throw new IOException("Missing closing bracket for hex string. Reached EOS");
                }

                break;
            }
        }

        return HexString.fromHex(sBuf.toString());
    }

    /**
     * Looks three bytes ahead without consuming them. It returns 0 when they start with CR LF '/'
     * or CR '/', and otherwise returns the depth unchanged. With fewer than three bytes no pattern
     * is checked.
     */
    private int skipLineBreak(int bracesDepth) {
        int retVal = bracesDepth;

        long pos = getPosition();
        byte[] lineBreak = new byte[3];
        int readed = readInto(lineBreak);
        if (readed == 3) {
            if (((lineBreak[0] & (int) (0xFF)) == '\r') && ((lineBreak[1] & (int) (0xFF)) == '\n') &&
                    ((lineBreak[2] & (int) (0xFF)) == '/')) {
                retVal = 0;
            } else if (((lineBreak[0] & (int) (0xFF)) == '\r') && ((lineBreak[1] & (int) (0xFF)) == '/')) {
                retVal = 0;
            }
        }

        // Restores the position; when nothing was read the position has not moved.
        if (readed > 0) {
            seekTo(pos);
        }

        return retVal;
    }

    /**
     * Refills ask for buffer.length - handled bytes, and a partial match is at most 8 bytes, so
     * each read requests at least 2040.
     */
    private final byte[] buffer = new byte[2048];
    private static final byte[] endstreamBytes = new byte[]{'e', 'n', 'd', 's', 't', 'r', 'e', 'a', 'm'};
    private static final byte[] endobjBytes = new byte[]{'e', 'n', 'd', 'o', 'b', 'j'};

    @Override
    public final void dispose() {
        if (source == null)
            return;

        // Disposes the underlying stream as well, so the stream must not be used after the reader
        // is disposed.
        source.dispose();
    }
}
