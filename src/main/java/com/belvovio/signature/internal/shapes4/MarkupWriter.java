/*
 * Wraps an XmlWriter over a byte stream and adds element helpers that strip characters XML cannot
 * hold from text and attribute values. The constructor may first write the bytes from
 * EncodingTables.getUtf7Bom, then sets tab indentation when asked. Callers open elements with
 * writeElement or writeText, fill them, close them with endElement and finish with endDocument,
 * which closes one element, ends the document and flushes. sanitize reuses one buffer per
 * instance, so an instance must not be shared between threads.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.system.lang.StringBuilderUtil;
import com.belvovio.signature.internal.cells.engine.core.system.lang.io.BinaryStream;
import com.belvovio.signature.internal.c.a.c.a.css.ByteUtils;
import com.belvovio.signature.internal.c.a.c.a.css.CharEntry;
import com.belvovio.signature.internal.c.a.c.a.css.CharMapTable;
import com.belvovio.signature.internal.c.a.c.a.css.EncodingTables;
import com.belvovio.signature.internal.dateformat.util.DateFormatter;

/// <summary>
/// High-level XML writer
/// </summary>
public class MarkupWriter
{
    private final XmlWriter writer;
    private final StringBuilder buffer;

    public MarkupWriter(BinaryStream stream, Encoding encoding, boolean indent)
        throws Exception {
        // Code 65000 is the UTF-7 code page, as the assert on the name confirms; the mark is
        // written only when g() is empty, and it must precede anything the XmlWriter writes.
        if (encoding.i() == 65000) {
            assert ("utf-7".equals(encoding.a()));
            if (encoding.g().length == 0) {
                byte[] bytes = EncodingTables.getUtf7Bom();
                stream.write(bytes, 0, bytes.length);
            }
        }

        this.writer = XmlWriterFactory.create(stream, encoding);

        this.buffer = new StringBuilder(2048);

        // One tab per nesting level.
        if (indent)
        {
            this.writer.setIndentSize(1);
            this.writer.setIndentChar('\t');
        }
    }

    public MarkupWriter(BinaryStream stream, boolean indent) throws Exception {
        this(stream, Encoding.getUTF8(), indent);
    }

    public XmlWriter getWriter() {
        return this.writer;
    }

    public void writeElement(String elementName) throws Exception
    {
        writer.writeIndent(true);
        writeText(elementName);
    }

    public void endDocument() throws Exception
    {
        // Closes only one element, so everything opened inside the root must already be closed.
        writer.endElement();
        writer.closeDocument();
        writer.flush();
    }

    public void writeText(String elementName) throws Exception
    {
        writer.startElement(elementName);
    }

    public void endElement() throws Exception
    {
        writer.endElement();
    }

    public void writeElementText(String elementName, String text) throws Exception
    {
        this.writeText(elementName);
        this.writeSanitizedText(text);
        this.endElement();
    }

    public void writeElementIfNotEmpty(String elementName,
                                       String value) throws Exception
    {
        if (ByteUtils.isNotEmpty(value))
        {
            this.writeElementText(elementName, value);
        }
    }

    public void writeDateElement(String elementName, DateTime dateTime)
        throws Exception
    {
        // Dates in year 1 or earlier produce no element.
        if (dateTime.getYear() > 1)
        {
            this.writeElementText(elementName, DateFormatter.format(dateTime));
        }
    }

    public void writeSanitizedText(String value) throws Exception
    {
        this.writer.writeCharacters(this.sanitize(value));
    }

    public void writeAttribute(String attributeName, String value)
            throws Exception
    {
        this.writer.writeAttribute(attributeName, this.sanitize(value));
    }

    /**
     * Returns the input itself when every code point is allowed, including for null or empty
     * input. Otherwise it rebuilds the text in the shared buffer, dropping disallowed code points
     * and appending each remaining one through getReplacement.
     */
    public String sanitize(String source)
    {
        if (!needsSanitizing(source))
            return source;

        this.buffer.setLength(0);

        CharEntry[] entries
                = CharMapTable.getInstance().getEntries(source);

        for (int i = 0; i < entries.length; i++)
        {
            CharEntry ce = entries[i];
            if (isValidXmlChar(ce.codePoint))
            {
                this.buffer.append(CharMapTable.getInstance()
                        .getReplacement(ce.codePoint));
            }
        }

        return StringBuilderUtil.toText(this.buffer);
    }

    private static boolean needsSanitizing(String value)
    {
        if (!ByteUtils.isNotEmpty(value))
            return false;

        CharEntry[] entries = CharMapTable.getInstance().getEntries(value);
        for (int i = 0; i < entries.length; i++)
        {
            if (!isValidXmlChar(entries[i].codePoint))
                return true;
        }

        return false;
    }

    // Character ranges allowed in XML documents
    private static boolean isValidXmlChar(int codePoint)
    {
        return codePoint == 0x9 || codePoint == 0xA
                || codePoint == 0xD
                || codePoint >= 0x20 && codePoint <= 0xD7FF
                || codePoint >= 0xE000 && codePoint <= 0xFFFD
                || codePoint >= 0x10000 && codePoint <= 0x10FFFF;
    }
}
