/*
 * Writes XML through an XmlWriter that WriterFactory builds over a stream, dropping characters XML
 * does not allow from attribute values and sanitized raw text. Every escapeText call reuses one
 * 2048-char buffer, so concurrent calls on one instance would share it.
 */
package com.belvovio.signature.internal.c.a.a.g.datautil;

import com.belvovio.signature.internal.c.a.a.g.image.WriterFactory;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.bundled.libs.common.core.xml.XmlWriter;

public class XmlTextWriter {
    private final XmlWriter writer;
    private final CharBuffer buffer;

    public XmlTextWriter(final ColorSpace2 stream, final AsciiEncoding encoding, final boolean indent) {
        // With code page 65000 and an empty preamble, the UTF-7 signature is written to the stream
        // before the writer is created, so it comes first.
        if (encoding.getCodePage() == 65000 && encoding.getPreamble().length == 0) {
            final byte[] preamble = ByteOrderMarks.getUtf7Signature();
            stream.write(preamble, 0, preamble.length);
        }

        this.writer = WriterFactory.createWriter(stream, encoding);
        this.buffer = new CharBuffer(1024 * 2);
        this.writer.setFormatting(false);
        if (indent) {
            this.writer.setIndentLevel(1);
            this.writer.setIndentWidth(1);
            this.writer.setIndentChar('\t');
        }
    }

    public XmlTextWriter(final ColorSpace2 stream, final boolean indent) {
        this(stream, AsciiEncoding.getUtf8(), indent);
    }

    public void writeLine(final String value) {
        this.writer.startLine(true);
        write(value);
    }

    public void finish() {
        // Buffered text is flushed before open elements are closed and the document is ended.
        this.writer.flushBuffer();
        this.writer.closeAllElements();
        this.writer.endDocument();
    }

    public void write(final String value) {
        this.writer.writeText(value);
    }

    public void flush() {
        this.writer.flushBuffer();
    }

    public void writeAttribute(final String name, final String value) {
        this.writer.writeAttribute(name, this.sanitize(value));
    }

    public void writeSanitized(final String value) {
        // sanitize only drops disallowed characters; '<' and '&' are left for writeRaw to emit as
        // they are.
        this.writer.writeRaw(this.sanitize(value));
    }

    public String sanitize(final String text) {
        return this.escapeText(text, false);
    }

    public String escapeText(final String text, final boolean replaceInvalidWithSpace) {
        // Text with nothing to drop is returned unchanged; otherwise a filtered copy is built, so
        // "a" + U+0001 + "b" gives "ab", or "a b" when replaceInvalidWithSpace is set.
        if (!needsEscaping(text)) return text;
        this.buffer.setLength(0);
        for (int i = 0, n = text.length(); i < n; i++) {
            final char c = text.charAt(i);
            if (isXmlChar(c)) {
                this.buffer.append(c);
            } else if (replaceInvalidWithSpace) {
                this.buffer.append(" ");
            }
        }
        return this.buffer.toString();
    }

    private static boolean needsEscaping(final String text) {
        if (!StreamUtils.isNotEmpty(text)) return false;
        for (int i = 0, n = text.length(); i < n; i++) {
            final char c = text.charAt(i);
            if (!isXmlChar(c)) return true;
        }
        return false;
    }

    private static boolean isXmlChar(final char c) {
        // Surrogates 0xD800-0xDFFF fit neither range, so both halves of a supplementary character
        // are dropped, as are 0xFFFE and 0xFFFF.
        return c == '\t' ||
                c == '\n' ||
                c == '\r' ||
                c >= 0x20 && c <= 0xd7ff ||
                c >= 0xe000 && c <= 0xfffd;
    }
}
