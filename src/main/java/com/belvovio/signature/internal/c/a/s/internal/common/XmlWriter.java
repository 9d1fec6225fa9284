package com.belvovio.signature.internal.c.a.s.internal.common;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.format.InvariantFormat;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNamespaceWriterBase;

/**
 * Class is implementation to work to save data to XML. It is internal.
 */
public class XmlWriter {    
	// fields
    private final XmlNamespaceWriterBase writer;
    private final TextBuilder2 buffer;

    /**
     * Initializes a new instance of the {@link XmlWriter} class.
     *
     * @param stream      The stream.
     * @param encoding    The encoding.
     * @param indentation if set to true, the output is indented with tabs.
     */
    public XmlWriter(Stream2 stream, Encoding2 encoding, boolean indentation) {
        // Code page 65000 is UTF-7. When the encoding supplies no preamble, the UTF-7 preamble
        // bytes are written straight to the stream so they come before any XML.
        if(encoding.getCodePage() == 65000 && encoding.getPreamble().length == 0)
        {
            byte[] preamble = com.belvovio.signature.internal.c.a.s.internal.common.Encodings.getUtf7Preamble();
            stream.write(preamble, 0, preamble.length);
        }

        // Created only after the preamble has been written, so the writer's output follows it.
        writer = com.belvovio.signature.internal.graphics.support.XmlWriterFactory.createWriter(stream, encoding);
        // encodeXmlText reuses this one buffer on every call, so one instance must not encode from
        // two threads at once.
        buffer = new TextBuilder2(2048);
        // Formatting stays off. Tab indentation of one step is set only when requested.
        writer.setFormatting(false);

        if (indentation) {
            writer.setIndentation(1);  
            writer.setIndentStep(1);
            writer.setIndentChar('\t');
        }
    }

    /**
     * Initializes a new instance of the {@link XmlWriter} class.
     *
     * @param stream      The stream.
     * @param indentation if set to true, the output is indented with tabs.
     */
    public XmlWriter(Stream2 stream, boolean indentation) {
        this(stream, Encoding2.getUtf8(), indentation);
    }

    // properties / methods
    /**
     * Gets built-in XML writer.
     */
    public final XmlNamespaceWriterBase getWriter() {
        return writer;
    }

    /**
     * Writes the start element.
     *
     * @param elementName Name of the element.
     */
    public final void writeStartElement(String elementName) {
        // The element name goes out raw and unchecked, so it must already be a valid XML name.
        writer.startElement(true);
        writeText(elementName);
    }

    /**
     * Writes the end document.
     */
    public final void writeEndDocument() {
        // Ends only the innermost open element, then flushes and closes the writer. Nothing can be
        // written after this.
        writer.writeEndElement();
        writer.flush();
        writer.close();
    }

    /**
     * Writes the raw text.
     *
     * @param value The value.
     */
    public final void writeText(String value) {
        writer.writeRaw(value);
    }

    /**
     * Inserts closing tag.
     */
    public final void writeEndElement() {
        writer.writeEndElement();
    }

    /**
     * Writes element.
     *
     * @param elementName Name of the element.
     * @param value       The value.
     */
    public final void writeElement(String elementName, String value) {
        // The value is filtered for invalid XML characters and escaped; the name is written raw.
        writeText(elementName);
        writeEscapedText(value);
        writeEndElement();
    }

    /**
     * Writes the element if not empty.
     *
     * @param elementName Name of the element.
     * @param value       The value.
     */
    public final void writeElementIfNotEmpty(String elementName, String value) {
        if (GeometryConverter.isNotEmpty(value)
        )
            writeElement(elementName, value);
    }

    /**
     * Writes the element if valid.
     *
     * @param elementName Name of the element.
     * @param value       The value.
     */
    public final void writeElementIfValid(String elementName, DateTime2 value) {
        // Writes only values whose getCount() is greater than 1, formatted as an ISO date-time
        // from a copy of the value.
        if (value.getCount() > 1
        )
            writeElement(elementName, InvariantFormat.formatIsoDateTime(value.copy()));
    }

    /**
     * Writes the raw attribute.
     *
     * @param name  The name.
     * @param value The value.
     */
    public final void writeAttribute(String name, String value) {
        // Invalid XML characters are dropped from the value before it is written.
        writer.writeRawAttribute(name, encodeXml(value));
    }

    /**
     * Writes the escaped text.
     *
     * @param value The value.
     */
    public final void writeEscapedText(String value) {
        writer.writeEscaped(encodeXml(value));
    }

    /**
     * Encodes XML.
     *
     * @param value The value.
     * @return String with encoded XML.
     */
    public final String encodeXml(String value) {
        return encodeXmlText(value, false);
    }

    /**
     * Encodes XML-text.
     *
     * @param value        The value to escape.
     * @param removeSafely if set to <c>true</c>, invalid characters are replaced with spaces.
     * @return System.String
     */
    public final String encodeXmlText(String value, boolean removeSafely) {
        // Returns the same string unchanged when it holds no invalid characters, which avoids
        // touching the shared buffer.
        if (!hasInvalidXmlChars(value))
            return value;

        buffer.setLength(0);

        for (int i = 0; i < value.length(); i++) {
            // A high surrogate is combined with the next char into one code point, and both chars
            // are copied together when that code point is valid.
            boolean surrogatePair = CharHelper.isHighSurrogate(value.charAt(i)) && i + 1 < value.length();
            int chr = value.charAt(i);
            if (surrogatePair) {
                chr = CharHelper.toUtf32(value.charAt(i), value.charAt(i + 1));
            }

            if (isValidXmlChar(chr)) {
                buffer.append(value.charAt(i));
                if (surrogatePair) {
                    buffer.append(value.charAt(++i));
                }
            } else {
                // An invalid character is dropped, or replaced by one space when removeSafely is
                // true.
                if (removeSafely)
                    buffer.append(" ");
            }
        }

        return buffer.toString();
    }

    private static boolean hasInvalidXmlChars(String value) {
        if (!GeometryConverter.isNotEmpty(value))
            return false;

        for (int i = 0; i < value.length(); i++) {
            int chr = value.charAt(i);
            if (CharHelper.isHighSurrogate(value.charAt(i)) && i + 1 < value.length()) {
                chr = CharHelper.toUtf32(value.charAt(i), value.charAt(i + 1));
            }

            if (!isValidXmlChar(chr))
                return true;
        }

        return false;
    }

    /**
     * These are the XML 1.0 character ranges. For example, 0x0B, 0xFFFE and lone surrogates 0xD800
     * to 0xDFFF are rejected.
     */
    private static boolean isValidXmlChar(int ch) {
        return ch == 0x9 /*== '\t' == 9*/ || ch == 0xA /*== '\n' == 10*/ || ch == 0xD /*== '\r' == 13*/ ||
                (ch >= 0x20 && ch <= 0xD7FF) ||
                (ch >= 0xE000 && ch <= 0xFFFD) ||
                (ch >= 0x10000 && ch <= 0x10FFFF);
    }
}
