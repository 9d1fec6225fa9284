/*
 * Wraps another XmlWriter and, before forwarding each call, applies up to three independent steps
 * chosen at construction: character checks, name checks and line-break rewriting. Each overridden
 * write method validates its arguments first, then rewrites its text, and then passes the result
 * on. A rejected call therefore throws before anything reaches the wrapped writer. The rewriting
 * helpers build a new string only when something changes. getSettings reports the added checks on
 * a read-only settings object built from the wrapped writer's settings.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.common.net.port.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.common.net.port.internal.ms.System.Text.StringBuilderHelper;

public class ValidatingXmlWriter extends XmlWrappingWriter {
    /**
     * Starts empty and is filled from the shared XmlChars instance only when checkCharacters is
     * set. It supplies the public-id scan and the whitespace scan.
     */
    private XmlChars charValidator;
    private boolean checkCharacters;
    private boolean checkNames;
    private boolean normalizeNewLines;
    /**
     * Replacement for each line break when normalizeNewLines is set; a break already equal to it
     * is left unchanged.
     */
    private String newLine;

    public ValidatingXmlWriter(
            XmlWriter writer,
            boolean checkCharacters,
            boolean checkNames,
            boolean normalizeNewLines,
            String newLine) {
        super(writer);
        this.charValidator = new XmlChars();
        this.checkCharacters = checkCharacters;
        this.checkNames = checkNames;
        this.normalizeNewLines = normalizeNewLines;
        this.newLine = newLine;
        if (checkCharacters) {
            XmlChars.getInstance().copyTo(this.charValidator);
        }
    }

    @Override
    public WriterSettings getSettings() {
        // Starts from current.copy(), or from defaults when the wrapped writer has no settings. It
        // then adds only the options this wrapper enforces and freezes the result with setReadOnly
        // before returning it.
        WriterSettings current = this.writer.getSettings();
        WriterSettings settings = current != null ? current.copy() : new WriterSettings();
        if (this.checkCharacters) {
            settings.setCheckCharacters(true);
        }
        if (this.normalizeNewLines) {
            settings.setNewLineHandling(0);
            settings.setNewLineChars(this.newLine);
        }
        settings.setReadOnly(true);
        return settings;
    }

    @Override
    public void writeAttributeString(String name, String publicId, String systemId, String subset) {
        // Names are checked first, then characters, and newline rewriting comes last, so the
        // validation always sees the caller's original text.
        if (this.checkNames) {
            this.checkQualifiedName(name);
        }
        if (this.checkCharacters) {
            int invalidIndex;
            // The public id gets its own scan, which reports the first bad index. The system id
            // and subset use the general character-data check.
            if (publicId != null && (invalidIndex = this.charValidator.indexOfInvalidPublicIdChar(publicId)) >= 0) {
                throw XmlVerifier.createInvalidCharException(publicId, invalidIndex);
            }
            if (systemId != null) {
                this.ensureValidChars(systemId);
            }

            if (subset != null) {
                this.ensureValidChars(subset);
            }
        }

        // Rewriting returns null for null input, so the three values can be passed through
        // unconditionally.
        if (this.normalizeNewLines) {
            systemId = this.normalizeNewLinesOf(systemId);
            publicId = this.normalizeNewLinesOf(publicId);
            subset = this.normalizeNewLinesOf(subset);
        }
        this.writer.writeAttributeString(name, publicId, systemId, subset);
    }

    @Override
    public void writeStartAttribute(String prefix, String localName, String ns) {
        if (this.checkNames) {
            // checkName calls length() and is not null-safe, so null and empty local names are
            // rejected here first. An empty prefix means no prefix and is skipped, and ns is never
            // checked.
            if (localName == null || localName.length() == 0) {
                throw new ArgumentException2(SchemaNode.format("The empty string '' is not a valid local name."));
            }
            this.checkName(localName);
            if (prefix != null && prefix.length() > 0) {
                this.checkName(prefix);
            }
        }
        this.writer.writeStartAttribute(prefix, localName, ns);
    }

    @Override
    public void writeAttribute(String prefix, String localName, String ns) {
        // Applies the same name rules as writeStartAttribute.
        if (this.checkNames) {
            if (localName == null || localName.length() == 0) {
                throw new ArgumentException2(
                        SchemaNode.format("The empty string '' is not a valid local name."));
            }
            this.checkName(localName);
            if (prefix != null && prefix.length() > 0) {
                this.checkName(prefix);
            }
        }
        this.writer.writeAttribute(prefix, localName, ns);
    }

    @Override
    public void writeCData(String text) {
        // A null text skips every check and is forwarded as null.
        if (text != null) {
            if (this.checkCharacters) {
                this.ensureValidChars(text);
            }
            if (this.normalizeNewLines) {
                text = this.normalizeNewLinesOf(text);
            }

            // Split the text at every "]]>" so each piece forms a valid CDATA section.
            int splitIndex;
            while ((splitIndex = ErrorText.indexOf(text, "]]>", (short) 4)) >= 0) {
                // Cutting two characters past the match leaves "]]" at the end of one section and
                // ">" at the start of the next. For example, "a]]>b" is written as "a]]" followed
                // by ">b".
                this.writer.writeCData(ErrorText.substring(text, 0, splitIndex + 2));
                text = ErrorText.substringFrom2(text, splitIndex + 2);
            }
        }
        this.writer.writeCData(text);
    }

    @Override
    public void writeComment(String text) {
        if (text != null) {
            if (this.checkCharacters) {
                this.ensureValidChars(text);
                // Inserts a space inside each "--" and after a trailing '-', and only when
                // character checking is on. For example, "a--b-" becomes "a- -b- ".
                text = this.spaceOutPairs(text, '-', '-');
            }
            if (this.normalizeNewLines) {
                text = this.normalizeNewLinesOf(text);
            }
        }
        this.writer.writeComment(text);
    }

    @Override
    public void writeProcessingInstruction(String name, String text) {
        if (this.checkNames) {
            this.checkName(name);
        }
        if (text != null) {
            if (this.checkCharacters) {
                this.ensureValidChars(text);
                // Breaks up each "?>" in the same way: "x?>y" becomes "x? >y", and a trailing '?'
                // gets a space after it.
                text = this.spaceOutPairs(text, '?', '>');
            }
            if (this.normalizeNewLines) {
                text = this.normalizeNewLinesOf(text);
            }
        }
        this.writer.writeProcessingInstruction(name, text);
    }

    @Override
    public void writeEntityRef(String name) {
        if (this.checkNames) {
            this.checkQualifiedName(name);
        }
        this.writer.writeEntityRef(name);
    }

    @Override
    public void writeWhitespace(String ws) {
        // Null is treated as empty, so both the scan and the wrapped writer receive a string.
        if (ws == null) {
            ws = ErrorText.empty;
        }

        int invalidIndex;
        // This whitespace-only check is gated by checkNames, not by checkCharacters.
        if (this.checkNames && (invalidIndex = this.charValidator.indexOfNonWhitespace(ws)) != -1) {
            throw new ArgumentException2(SchemaNode.format(
                    "The Whitespace or SignificantWhitespace node can contain only XML white space characters. '{0}' is not an XML white space character.",
                    XmlErrorException.describeCharAt(ws, invalidIndex)));
        }
        if (this.normalizeNewLines) {
            ws = this.normalizeNewLinesOf(ws);
        }
        this.writer.writeWhitespace(ws);
    }

    @Override
    public void writeRaw(String data) {
        if (data != null) {
            if (this.checkCharacters) {
                this.ensureValidChars(data);
            }
            // Data is not rewritten while getNodeType() returns 3; writeChars uses the same test.
            if (this.normalizeNewLines && this.getNodeType() != 3) {
                data = this.normalizeNewLinesOf(data);
            }
        }
        this.writer.writeRaw(data);
    }

    @Override
    public void writeSurrogateCharEntity(char lowChar, char highChar) {
        // Passed straight through; this wrapper applies no check to surrogate pairs.
        this.writer.writeSurrogateCharEntity(lowChar, highChar);
    }

    @Override
    public void writeChars(char[] buffer, int index, int count) {
        // These argument checks run before any character check. The last one compares against
        // buffer.length - index, so index + count is never computed. For example, length 10, index
        // 8 and count 3 throws because 3 > 2.
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        } else if (index < 0) {
            throw new ArgumentOutOfRangeException2("index");
        } else if (count < 0) {
            throw new ArgumentOutOfRangeException2("count");
        } else if (count > buffer.length - index) {
            throw new ArgumentOutOfRangeException2("count");
        } else {
            if (this.checkCharacters) {
                this.checkChars(buffer, index, count);
            }

            if (this.normalizeNewLines && this.getNodeType() != 3) {
                // Null means no break needed changing, so the buffer goes out as is. Otherwise the
                // normalized text goes to the wrapped writer as character data.
                String normalized = this.normalizeNewLineChars(buffer, index, count);
                if (normalized != null) {
                    this.writer.writeChars(normalized.toCharArray(), 0, normalized.length());
                    return;
                }
            }

            this.writer.writeChars(buffer, index, count);
        }
    }

    @Override
    public void writeName(String name) {
        if (this.checkNames) {
            // Empty names are rejected here, and the rest of the name is checked by
            // XmlVerifier.verifyName.
            if (name == null || name.length() == 0) {
                throw new ArgumentException2(SchemaNode.format("The empty string '' is not a valid name."));
            }
            XmlVerifier.verifyName(name);
        }
        this.writer.writeName(name);
    }

    @Override
    public void writeNmToken(String name) {
        if (this.checkNames) {
            XmlVerifier.verifyNmToken(name, 1);
        }
        this.writer.writeNmToken(name);
    }

    @Override
    public void writeQualifiedName(String localName, String ns) {
        // Only the local name is checked, as a name without a colon; ns goes through unchecked.
        if (this.checkNames) {
            this.checkName(localName);
        }
        this.writer.writeQualifiedName(localName, ns);
    }

    private void ensureValidChars(String str) {
        XmlVerifier.verifyCharData(str, 0);
    }

    private void checkChars(char[] buffer, int index, int count) {
        XmlVerifier.verifyCharBuffer(buffer, index, count, 0);
    }

    /**
     * Accepts the name only when parseNcName consumes the whole string. The index where parsing
     * stops picks the message: 0 reports a bad first character, and any other stop reports the
     * character at that index. For example, "a b" reports the space at index 1.
     */
    private void checkName(String name) {
        if (name.length() == 0) {
            throw new ArgumentException2(SchemaNode.format("The empty string '' is not a valid name."));
        }

        int end = UnsignedLong.parseNcName(name, 0);
        if (end != name.length()) {
            throw new ArgumentException2(SchemaNode.format(
                    end == 0 ? "Name cannot begin with the '{0}' character, hexadecimal value {1}." : "The '{0}' character, hexadecimal value {1}, cannot be included in a name.",
                    XmlErrorException.describeCharAt(name, end)));
        }
    }

    private void checkQualifiedName(String name) {
        if (name.length() == 0) {
            throw new ArgumentException2(SchemaNode.format("The empty string '' is not a valid name."));
        }

        // The one-element array acts as an out parameter through which parseQName reports the
        // colon index.
        int[] colonPosition = new int[1];
        int end = UnsignedLong.parseQName(name, 0, colonPosition);
        int colon = colonPosition[0];
        if (end != name.length()) {
            // A stop at 0, or just past the colon, is reported as a bad first character, because
            // it begins the name or its local part. Any other stop is reported as a bad character
            // inside the name.
            throw new ArgumentException2(SchemaNode.format(end != 0 && (colon <= -1 || end != colon + 1) ? "The '{0}' character, hexadecimal value {1}, cannot be included in a name." : "Name cannot begin with the '{0}' character, hexadecimal value {1}.", XmlErrorException.describeCharAt(name, end)));
        }
    }

    /**
     * Rewrites each "\r\n", lone "\r" and lone "\n" to newLine in one pass, with start marking the
     * first character not yet copied. The builder is created at the first break that differs from
     * newLine. For example, with newLine "\r\n", "a\nb\r\nc" becomes "a\r\nb\r\nc".
     */
    private String normalizeNewLinesOf(String text) {
        if (text == null) {
            return null;
        } else {
            StringBuilderHelper builder = null;
            int start = 0;
            int pos = 0;

            while (pos < text.length()) {
                char ch;
                // Only characters below 32 are examined further; all others are copied later as
                // part of a run.
                if ((ch = text.charAt(pos)) < 32) {
                    if (ch == '\n') {
                        if ("\n".equals(this.newLine)) {
                            ++pos;
                            continue;
                        }

                        if (builder == null) {
                            builder = new StringBuilderHelper(text.length() + 5);
                        }

                        builder.append(text, start, pos - start);
                    } else {
                        if (ch != '\r') {
                            ++pos;
                            continue;
                        }

                        // For a "\r\n" pair that must change, the extra ++pos skips the '\r'. The
                        // shared code below then consumes the '\n', so the whole pair becomes one
                        // newLine.
                        if (pos + 1 < text.length() && text.charAt(pos + 1) == '\n') {
                            if ("\r\n".equals(this.newLine)) {
                                pos += 2;
                                continue;
                            }
                            if (builder == null) {
                                builder = new StringBuilderHelper(text.length() + 5);
                            }
                            builder.append(text, start, pos - start);
                            ++pos;
                        } else {
                            if ("\r".equals(this.newLine)) {
                                ++pos;
                                continue;
                            }
                            if (builder == null) {
                                builder = new StringBuilderHelper(text.length() + 5);
                            }
                            builder.append(text, start, pos - start);
                        }
                    }
                    builder.append(this.newLine);
                    ++pos;
                    start = pos;
                } else {
                    ++pos;
                }
            }

            if (builder == null) {
                // When nothing changed, the input string itself is returned.
                return text;
            } else {
                builder.append(text, start, pos - start);
                return builder.toString();
            }
        }
    }

    /**
     * Uses the same algorithm as normalizeNewLinesOf over a char range, with index reused as the
     * scan position. It returns null rather than the input when nothing changes, which tells
     * writeChars to forward the original buffer.
     */
    private String normalizeNewLineChars(char[] buffer, int index, int count) {
        if (buffer == null) {
            return null;
        } else {
            StringBuilderHelper builder = null;
            int start = index;

            for (int end = index + count; index < end; ) {
                char ch;
                if ((ch = buffer[index]) < 32) {
                    if (ch == '\n') {
                        if (!"\n".equals(this.newLine)) {
                            if (builder == null) {
                                builder = new StringBuilderHelper(count + 5);
                            }

                            builder.append(buffer, start, index - start);
                        } else {
                            ++index;
                            continue;
                        }
                    } else {
                        if (ch != '\r') {
                            ++index;
                            continue;
                        }

                        if (index + 1 < end && buffer[index + 1] == '\n') {
                            if ("\r\n".equals(this.newLine)) {
                                index += 2;
                                continue;
                            }

                            if (builder == null) {
                                builder = new StringBuilderHelper(count + 5);
                            }

                            builder.append(buffer, start, index - start);
                            ++index;
                        } else {
                            if ("\r".equals(this.newLine)) {
                                ++index;
                                continue;
                            }

                            if (builder == null) {
                                builder = new StringBuilderHelper(count + 5);
                            }

                            builder.append(buffer, start, index - start);
                        }
                    }

                    builder.append(this.newLine);
                    ++index;
                    start = index;
                } else {
                    ++index;
                }
            }

            if (builder == null) {
                return null;
            } else {
                builder.append(buffer, start, index - start);
                return builder.toString();
            }
        }
    }

    /**
     * Puts a space between each adjacent first-second pair and after a trailing first character.
     * start stays on the second character of each pair, so that character is copied with the next
     * run.
     */
    private String spaceOutPairs(String text, char first, char second) {
        StringBuilderHelper builder = null;
        int start = 0;

        int pos;
        for (pos = 0; pos < text.length(); ++pos) {
            if (text.charAt(pos) == second && pos > 0 && text.charAt(pos - 1) == first) {
                if (builder == null) {
                    builder = new StringBuilderHelper(text.length() + 5);
                }

                builder.append(text, start, pos - start);
                builder.append(' ');
                start = pos;
            }
        }

        if (builder == null) {
            // With no pair found, the only possible change is the trailing space; otherwise the
            // input is returned unchanged.
            return pos != 0 && text.charAt(pos - 1) == first ? ErrorText.concat8(new Object[]{text, Character.valueOf(' ')}) : text;
        } else {
            builder.append(text, start, pos - start);
            if (pos > 0 && text.charAt(pos - 1) == first) {
                builder.append(' ');
            }
            return builder.toString();
        }
    }
}
