/*
 * Splits characters decoded from a byte stream into HTML pieces: getMarkupKind classifies what
 * comes next, and the caller then calls readText, readElement, readComment, skipComment or
 * skipCData to consume it, or readUntilEndTag or skipUntilEndTag for raw element bodies. All
 * readers advance one shared StreamReader2. They pass the last character read from one call to the
 * next through currentChar, so calls must follow the stream in order. resetReader must run before
 * any read, because the constructor only prepares the byte stream and leaves reader unset. Tag and
 * attribute names are lower-cased for ASCII A to Z by OR with 32.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.StreamUtils;
import com.belvovio.signature.internal.shapes4.platform.core.StringBuilderUtil;
import com.belvovio.signature.internal.shapes4.platform.core.io.BinaryStream;
import com.belvovio.signature.internal.shapes4.platform.core.io.ByteStream;
import com.belvovio.signature.internal.shapes4.platform.core.io.StreamReader2;

class HtmlTokenizer {
    /**
     * Scratch builder reused by readText, readElement and readComment; each of them clears it
     * before use.
     */
    private StringBuilder buffer = new StringBuilder();
    BinaryStream source;
    private Encoding encoding;
    StreamReader2 reader;
    /**
     * Holds the most recent character read, because readChar stores each one here; calls hand off
     * through it, e.g. readText stops with '<' here for getMarkupKind.
     */
    char currentChar;
    /**
     * Set only when the constructor replaced a non-seekable stream with an in-memory copy, so
     * close() closes only that copy.
     */
    private boolean ownsSource = false;

    public char skipWhitespace() throws Exception {
        // Starts as a space so that a stream that is already exhausted yields whitespace.
        char result = 32;

        // Returns the first non-whitespace character read, or the last whitespace read if the
        // stream ends first.
        while (!this.atEnd()) {
            result = this.readChar();
            if (!LineMetrics2.isWhitespace(result)) {
                break;
            }
        }

        return result;
    }

    private boolean atEnd() throws Exception {
        // peek does not consume, so -1 means end of stream; reader is null until resetReader runs.
        return this.reader.peek() == -1;
    }

    private char readChar() throws Exception {
        this.currentChar = LineMetrics2.toChar(this.reader.read());
        return this.currentChar;
    }

    public String readAttributeName(HtmlTag tag) throws Exception {
        StringBuilder builder = new StringBuilder();
        // A slash where a name should start sets kind 2 and discards everything up to '>',
        // returning null with currentChar on '>'.
        if (this.currentChar == '/') {
            tag.kind = 2;

            while (!this.atEnd()) {
                char ch = this.readChar();
                if (ch == '>') {
                    this.currentChar = ch;
                    break;
                }
            }

            return null;
        } else {
            // currentChar already holds the first name character left by skipWhitespace or
            // readAttributeValue; OR with 32 lower-cases capitals, 'A' 65 becoming 'a' 97.
            if (this.currentChar >= 'A' && this.currentChar <= 'Z') {
                builder.append((char) (this.currentChar | 32));
            } else if (!LineMetrics2.isWhitespace(this.currentChar)) {
                builder.append(this.currentChar);
            }

            // pendingSpace records whitespace after a word; whitespace after ':' is ignored and a
            // pending space is dropped at ':', so 'xml : lang' gives 'xml:lang'.
            boolean pendingSpace = false;
            boolean afterColon = false;

            while (!this.atEnd()) {
                char ch = this.readChar();
                switch (ch) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case '\u0085':
                    case '\u00a0':
                    case '\u3000':
                        if (!afterColon) {
                            pendingSpace = true;
                        }
                        break;
                    case ':':
                        builder.append(':');
                        if (pendingSpace) {
                            pendingSpace = false;
                        }

                        afterColon = true;
                        break;
                    case '/':
                        afterColon = false;
                        tag.kind = 2;
                        break;
                    // '>' ends the tag: the word in progress becomes a valueless attribute, and
                    // null tells readElement there is no value to read.
                    case '>':
                        this.currentChar = ch;
                        tag.addAttribute(StringBuilderUtil.asString(builder), "");
                        return null;
                    // currentChar stays on '=' so that readAttributeValue knows a value follows.
                    case '=':
                        this.currentChar = ch;
                        return StringBuilderUtil.asString(builder);
                    // For 'checked disabled>' the space sets pendingSpace, 'd' stores 'checked'
                    // with an empty value and restarts the builder, and '>' later stores
                    // 'disabled'.
                    default:
                        afterColon = false;
                        if (pendingSpace) {
                            // the previous word is an attribute without a value
                            tag.addAttribute(StringBuilderUtil.asString(builder), "");
                            int start = 0;
                            builder.delete(0, start + builder.length());
                            pendingSpace = false;
                        }

                        if (ch >= 'A' && ch <= 'Z') {
                            builder.append((char) (ch | 32));
                        } else {
                            builder.append(ch);
                        }
                }
            }

            return StringBuilderUtil.asString(builder).trim();
        }
    }

    public String readAttributeValue(HtmlTag tag) throws Exception {
        StringBuilder builder = new StringBuilder();
        // Only a value after '=' is read; otherwise nothing is consumed and an empty string is
        // returned.
        if (this.currentChar == '=') {
            char ch = this.readChar();
            if (LineMetrics2.isWhitespace(ch)) {
                ch = this.skipWhitespace();
            }

            // Quoted value: everything up to the next quote of the same kind is kept, including
            // whitespace and the other quote character; the closing quote is dropped.
            if (ch == '\'' || ch == '"') {
                char quote = ch;

                while (!this.atEnd()) {
                    ch = this.readChar();
                    if (ch == quote) {
                        break;
                    }

                    builder.append(ch);
                }
            } else {
                // Unquoted value: the first character is kept as it is, and the value then runs
                // until whitespace or '>'.
                builder.append(ch);

                while (!this.atEnd()) {
                    ch = this.readChar();
                    switch (ch) {
                        case '\t':
                        case '\n':
                        case '\r':
                        case ' ':
                        case '\u0085':
                        case '\u00a0':
                        case '\u3000':
                            // Whitespace ends the value and moves currentChar to the next
                            // attribute's first character, e.g. 'width=10 height' returns '10'
                            // with currentChar 'h'.
                            this.currentChar = this.skipWhitespace();
                            return StringBuilderUtil.asString(builder).trim();
                        // A double quote inside an unquoted value is stored as a single quote.
                        case '"':
                            builder.append('\'');
                            break;
                        // A slash is not stored; it only marks the tag as kind 2.
                        case '/':
                            tag.kind = 2;
                            break;
                        case '>':
                            this.currentChar = ch;
                            return StringBuilderUtil.asString(builder).trim();
                        default:
                            builder.append(ch);
                    }
                }
            }

            // After the closing quote, skip ahead so that readAttributeName starts on the next
            // non-whitespace character.
            this.currentChar = this.skipWhitespace();
        }

        return StringBuilderUtil.asString(builder).trim();
    }

    public HtmlTokenizer(BinaryStream stream, Encoding encoding) throws Exception {
        this.source = stream;
        long position = 0L;
        // Both branches leave a stream that can be rewound; resetReader seeks it to 0 again before
        // reading.
        if (this.source.canSeek()) {
            this.source.reset();
        } else {
            // copy a non-seekable stream into memory so it can be rewound
            ByteStream copy = new ByteStream();
            StreamUtils.copyStream(this.source, copy);
            copy.flush();
            copy.seek(0L, 0);
            this.ownsSource = true;
            this.source = copy;
        }

        this.encoding = encoding;
    }

    void skipUntilChar(char target) throws Exception {
        // Nothing is read when currentChar already equals the target; otherwise reading stops
        // right after the target, or at end of stream.
        if (this.currentChar != target) {
            while (!this.atEnd()) {
                this.readChar();
                if (this.currentChar == target) {
                    return;
                }
            }

        }
    }

    void resetReader() throws Exception {
        // Seeking to 0 and building a new reader lets the same content be tokenized again from the
        // start.
        this.source.seek(0L, 0);
        this.reader = new StreamReader2(this.source, this.encoding);
    }

    void close() throws Exception {
        if (this.ownsSource) {
            this.source.close();
        }

    }

    String readBufferedText() throws Exception {
        return this.reader.readToEnd();
    }

    int getMarkupKind() throws Exception {
        // Codes: 0 end of stream, 1 '<!--', 2 '<![', 3 text whose first character is in
        // currentChar, 4 any other '<' with the next character in currentChar, 5 '<>'.
        char next = 32;
        if (this.currentChar != '<') {
            this.currentChar = this.readChar();
        }

        // The end test comes after the read above, so a lone final character yields 0 even if it
        // is '<'.
        if (!this.atEnd()) {
            if (this.currentChar == '<') {
                char first = this.readChar();
                if (first == '>') {
                    return 5;
                } else {
                    // '<!-' followed by anything but '-' does not return 1; next is '-', not '[',
                    // so the result is 4.
                    if (first == '!') {
                        next = this.readChar();
                        if (next == '-') {
                            if (this.readChar() == '-') {
                                return 1;
                            }
                        }
                    }

                    if (first == '!' && next == '[') {
                        return 2;
                    } else {
                        return 4;
                    }
                }
            } else {
                return 3;
            }
        } else {
            return 0;
        }
    }

    void readUntilEndTag(StringBuilder output, char[] tagName, boolean removeTag) throws Exception {
        while (true) {
            if (this.reader.peek() != -1) {
                this.currentChar = this.readChar();
                output.append(this.currentChar);
                if (this.currentChar != '<') {
                    continue;
                }

                // Letters match after OR with 32, so letters in tagName must be lower case, and
                // other characters must match exactly; for '/script', '</SCRIPT' matches.
                boolean matched = true;

                for (int i = 0; i < tagName.length; ++i) {
                    this.currentChar = this.readChar();
                    output.append(this.currentChar);
                    if (Character.isLetter(this.currentChar)) {
                        if (((this.currentChar | 32) ^ tagName[i]) != 0) {
                            matched = false;
                            break;
                        }
                    } else if (this.currentChar != tagName[i]) {
                        matched = false;
                        break;
                    }
                }

                if (!matched) {
                    continue;
                }

                // Removes the '<' and tagName just appended, e.g. 8 characters for '/script';
                // anything after the name, such as '>', is still unread.
                if (removeTag) {
                    output.delete(output.length() - tagName.length - 1, output.length() - tagName.length - 1 + (tagName.length + 1));
                }
            }

            return;
        }
    }

    void skipUntilEndTag(char[] tagName) throws Exception {
        while (true) {
            if (this.reader.peek() != -1) {
                this.currentChar = this.readChar();
                if (this.currentChar != '<') {
                    continue;
                }

                // Same matching as readUntilEndTag, except that the characters are discarded.
                boolean matched = true;

                for (int i = 0; i < tagName.length; ++i) {
                    this.currentChar = this.readChar();
                    if (Character.isLetter(this.currentChar)) {
                        if (((this.currentChar | 32) ^ tagName[i]) != 0) {
                            matched = false;
                            break;
                        }
                    } else if (this.currentChar != tagName[i]) {
                        matched = false;
                        break;
                    }
                }

                if (!matched) {
                    continue;
                }
            }

            return;
        }
    }

    String readText() throws Exception {
        // CR, LF or '<' in currentChar yields null with the buffer emptied; otherwise the text
        // starts with currentChar, as code 3 from getMarkupKind leaves it.
        if (this.currentChar != '\r' && this.currentChar != '\n' && this.currentChar != '<') {
            if (this.buffer.length() > 0) {
                int start = 0;
                this.buffer.delete(0, start + this.buffer.length());
            }

            this.buffer.append(this.currentChar);

            while (!this.atEnd()) {
                char ch = this.readChar();
                // The '<' stays in currentChar for the next getMarkupKind call and is not part of
                // the text.
                if (ch == '<') {
                    this.currentChar = ch;
                    break;
                }

                this.buffer.append(ch);
            }

            return StringBuilderUtil.asString(this.buffer);
        } else {
            if (this.buffer.length() > 0) {
                int start = 0;
                this.buffer.delete(0, start + this.buffer.length());
            }

            return null;
        }
    }

    private void readTagInto(HtmlTag tag, char first, StringBuilder name) throws Exception {
        // kind is 1 for a leading '/', else 0; a '/' inside the name sets kind 2, so 'br/>' gives
        // name 'br' with kind 2, and '/div>' gives 'div' with kind 1.
        tag.kind = first == '/' ? 1 : 0;
        if (first >= 'A' && first <= 'Z') {
            name.append((char) (first | 32));
        } else if (!LineMetrics2.isWhitespace(first) && first != '/') {
            name.append(first);
        }

        while (!this.atEnd()) {
            char ch = this.readChar();
            switch (ch) {
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                case '\u0085':
                case '\u00a0':
                case '\u3000':
                    // Whitespace ends the name and stays in currentChar; readElement then skips
                    // past it.
                    return;
                case '/':
                    tag.kind = 2;
                    break;
                case '>':
                    this.currentChar = ch;
                    return;
                default:
                    if (ch >= 'A' && ch <= 'Z') {
                        name.append((char) (ch | 32));
                    } else {
                        name.append(ch);
                    }
            }
        }

    }

    HtmlTag readElement(HtmlTag tag, boolean createNew) throws Exception {
        HtmlTag result = tag;
        // first is the character getMarkupKind left after '<'.
        char first = this.currentChar;
        if (this.buffer.length() > 0) {
            int start = 0;
            this.buffer.delete(0, start + this.buffer.length());
        }

        this.readTagInto(result, first, this.buffer);
        result.setName(StringBuilderUtil.asString(this.buffer));
        // The test runs on the flags after setName: a start tag with bit 256 and createNew gets a
        // new HtmlTag built from the same kind, flags and descriptor; otherwise the passed tag is
        // reset and reused.
        if (createNew && result.kind == 0 && (result.flags & 256) != 0) {
            result = HtmlTag.create(result.kind, result.flags, result.descriptor);
        } else {
            result.reset();
        }

        if (this.currentChar != '>') {
            this.currentChar = this.skipWhitespace();
        }

        boolean readAttributes = false;
        // Attributes are parsed only for kind 0. Bit 4096 of the passed tag's flags gates this
        // when createNew is set, bit 65536 otherwise; all other tags are skipped to '>'.
        if (result.kind == 0) {
            if (createNew) {
                if ((tag.flags & 4096) != 0) {
                    readAttributes = true;
                }
            } else if ((tag.flags & 65536) != 0) {
                readAttributes = true;
            }
        }

        if (readAttributes) {
            // Each pass reads one name and value; readAttributeName may store valueless attributes
            // itself, and it returns with currentChar on '>' at the tag end, which ends the loop
            // before any value is read.
            while (this.currentChar != '>' && !this.atEnd()) {
                String name = this.readAttributeName(result);
                if (this.currentChar == '>') {
                    return result;
                }

                String value = this.readAttributeValue(result);
                result.addAttribute(name, value);
            }
        } else {
            this.skipUntilChar('>');
        }

        return result;
    }

    String readComment() throws Exception {
        if (this.buffer.length() > 0) {
            int start = 0;
            this.buffer.delete(0, start + this.buffer.length());
        }

        while (!this.atEnd()) {
            char ch = this.readChar();
            this.buffer.append(ch);
            // A run of dashes is counted; two or more directly followed by '>' close the comment,
            // so '--->' closes it too.
            if (ch == '-') {
                int dashes = 1;

                while (!this.atEnd()) {
                    ch = this.readChar();
                    this.buffer.append(ch);
                    if (ch != '-') {
                        break;
                    }

                    ++dashes;
                }

                // For 'note--->' the buffer holds 'note--->' and three characters are removed,
                // leaving 'note-'.
                if (dashes > 1 && ch == '>') {
                    // drop the closing "-->"
                    this.buffer.delete(this.buffer.length() - 3, this.buffer.length() - 3 + 3);
                    break;
                }
            }
        }

        // currentChar moves past the closing '>' so the next getMarkupKind starts on new input; an
        // unterminated comment returns all remaining text.
        this.currentChar = this.readChar();
        return StringBuilderUtil.asString(this.buffer);
    }

    void skipComment() throws Exception {
        // Same end rule as readComment, but the text is not kept.
        while (!this.atEnd()) {
            char ch = this.readChar();
            if (ch == '-') {
                int dashes = 1;

                while (!this.atEnd()) {
                    ch = this.readChar();
                    if (ch != '-') {
                        break;
                    }

                    ++dashes;
                }

                if (dashes > 1 && ch == '>') {
                    break;
                }
            }
        }

        this.currentChar = this.readChar();
    }

    void skipCData() throws Exception {
        char next = 32;

        // stops after "]>" or "]]>"
        while (!this.atEnd() && (this.readChar() != ']' || (next = this.readChar()) != '>' && (next != ']' || this.readChar() != '>'))) {
        }

        // As with comments, currentChar ends on the character after the final '>'.
        this.currentChar = this.readChar();
    }
}
