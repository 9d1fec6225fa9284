/*
 * Emits XML to a stream through an XmlWriter created in the constructor, with namespaces turned
 * off and optional tab indentation. Opening calls push a name onto usedNames and each closing call
 * pops one, so opens and closes have to be paired. beginElement starts the document before opening
 * the root, and endDocument closes the last element, ends the document and flushes. Separate
 * static helpers build replacement XML names for dictionary keys that are not valid names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.DictionaryFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.DocumentFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * Writer helper that wraps an XmlWriter, drops characters that are not valid in XML
 * and tracks the names of the elements written.
 */
public class HtmlWriter {

    private final XmlWriter writer;
    /**
     * Scratch space reused by every sanitizeString call and cleared at its start, so calls on one
     * instance must not overlap.
     */
    private final TextBuilder2 buffer;
    /**
     * Names are pushed by writeText and writeElement and popped by endElement, endNamedElement,
     * startElement and startNamedElement.
     */
    private final Stack2<String> usedNames = new Stack2<>();

    public HtmlWriter(Stream stream, EncodingHelper encoding, boolean indent) {
        // UTF-7 (code page 65000) without its own preamble gets one written explicitly
        if (encoding.getCodePage() == 65000 && encoding.getPreamble().length == 0) {
            byte[] preamble = CodePages.getUtf7Preamble();
            stream.write(preamble, 0, preamble.length);
        }
        // The writer is created after any preamble has been written, so the preamble bytes come
        // first in the stream.
        this.writer = DocumentFactory2.createXmlWriter(stream, encoding);
        this.buffer = new TextBuilder2(2048);
        this.writer.setNamespaces(false);
        if (indent) {
            this.writer.setFormatting(1);
            this.writer.setIndentation(1);
            this.writer.setIndentChar('\t');
        }
    }

    public HtmlWriter(Stream stream, boolean indent) {
        this(stream, EncodingHelper.getDefaultEncoding(), indent);
    }

    public XmlWriter getWriter() {
        return writer;
    }

    public void beginElement(String name) {
        // The start of the document is written before the root element is opened, so this call
        // belongs before any other element call.
        writer.writeStartDocument(true);
        writeText(name);
    }

    public void endDocument() {
        // Closes the element still open and ends the document without popping usedNames, then
        // flushes so the output reaches the stream.
        writer.writeEndElement();
        writer.writeEndDocument();
        writer.flush();
    }

    public void writeText(String value) {
        writer.writeStartElement(value);
        recordName(value);
    }

    public void writeElement(String value, String namespaceUri, String localName) {
        writer.writeStartElement(value, namespaceUri, localName);
        // Pushes the second argument, not the first, onto usedNames.
        recordName(namespaceUri);
    }

    public void endElement() {
        resetNames(null);
        writer.writeEndElement();
    }

    public void endNamedElement(String nameHint) {
        // The hint has no effect, because resetNames ignores its argument and just pops the top
        // name.
        resetNames(nameHint);
        writer.writeEndElement();
    }

    public void startElement() {
        resetNames(null);
        writer.writeFullEndElement();
    }

    public void startNamedElement(String nameHint) {
        resetNames(nameHint);
        writer.writeFullEndElement();
    }

    public void writeRawText(String value) {
        writer.writeRaw(value);
    }

    public void writeValueElement(String name) {
        writeElementValue(name, (String) null);
    }

    public void writeElementValue(String namespaceUri, String value) {
        // The first argument becomes the element name; opening, writing sanitized text and closing
        // keep usedNames balanced.
        writeText(namespaceUri);
        writeEncodedText(value);
        endElement();
    }

    public void writeElementEncoded(String value, String namespaceUri, String localName,
                                    String encodedValue) {
        writeElement(value, namespaceUri, localName);
        writeEncodedText(encodedValue);
        endElement();
    }

    public void writeRawAttribute(String namespaceUri, String value) {
        // Writes a whole element through writeElementString, with no sanitizing and no push onto
        // usedNames.
        writer.writeElementString(namespaceUri, value);
    }

    public void writeElementValueIfPresent(String name, String value) {
        if (BitTest.hasValue(value)) {
            writeElementValue(name, value);
        }
    }

    public void writeDate(String name, DateHelper date) {
        // Dates with a year of 1 or earlier are skipped; any other date is converted to universal
        // time and written in ISO 8601 form.
        if (date.getYear() > 1) {
            writeElementValue(name, ValueConverter.formatIso8601(date.toUniversalTime()));
        }
    }

    public void writeIntValue(String name, int value) {
        writeElementValue(name, ValueConverter.formatIntDefault(value));
    }

    public void writeEncodedText(String value) {
        writer.writeString(sanitize(value));
    }

    public void writeAttribute(String value, String namespaceUri) {
        // Only the second argument, the value, is sanitized; the attribute name is written as
        // given.
        writer.writeAttributeString(value, sanitize(namespaceUri));
    }

    public void writeAttributeValue(String namespaceUri, String value, String localName,
                                    String extra) {
        writer.writeAttributeString(namespaceUri, value, localName, sanitize(extra));
    }

    public void writeEscapedAttribute(String value, String namespaceUri) {
        writer.writeStartAttribute(value);
        // writeRaw bypasses the writer's own escaping, so only double quotes are escaped here and
        // characters such as & or < are written unchanged.
        writer.writeRaw(sanitize(namespaceUri).replace("\"", "&quot;"));
        writer.writeEndAttribute();
    }

    public void writeOptionalAttribute(String namespaceUri, String value, String localName) {
        writeAttributeIfChanged(namespaceUri, value, localName, false);
    }

    public void writeAttributeIfChanged(String namespaceUri, String value, String localName,
                                        boolean penniesOnly) {
        // Writing is skipped when value equals localName, unless penniesOnly is true. For example,
        // ("w", "a", "a", false) writes nothing, while the same call with penniesOnly true writes
        // w="a". A null value throws from equals.
        if (value.equals(localName) && !penniesOnly) {
            return;
        }
        writeAttribute(namespaceUri, value);
    }

    public void writeBinary(Stream input) {
        MemoryStream2 ms = TypeConverter.asType(input, MemoryStream2.class);
        // A MemoryStream2 hands over its internal buffer directly, and any other stream is
        // converted by BitTest.toByteArray. In both cases input.getLength() is cast to int.
        if (ms != null) {
            writeBase64(ms.getBuffer(), 0, (int) input.getLength());
        } else {
            writeBase64(BitTest.toByteArray(input), 0, (int) input.getLength());
        }
    }

    public void writeBase64(byte[] data, int offset, int pad) {
        Base64Encoder encoder = new Base64Encoder(data, offset, pad);
        // Every chunk, the last one included, is followed by a CRLF written as whitespace; empty
        // input writes nothing because the encoder is done at once.
        while (!encoder.isDone()) {
            writeEncodedText(encoder.nextChunk());
            writer.writeWhitespace("\r\n");
        }
    }

    public String sanitizeString(String value, boolean removeNewlines) {
        // When a value has no invalid characters, the same string is returned without touching
        // buffer.
        if (!needsSanitizing(value)) return value;
        buffer.setLength(0);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (isValidXmlChar(c)) {
                buffer.append(c);
            } else if (removeNewlines) {
                buffer.append(" ");
            }
        }
        return buffer.toString();
    }

    public String sanitize(String value) {
        return sanitizeString(value, false);
    }

    private static boolean needsSanitizing(String value) {
        // Values that BitTest.hasValue rejects count as needing no change, so sanitizeString
        // returns them as they are.
        if (!BitTest.hasValue(value)) return false;
        for (int i = 0; i < value.length(); i++) {
            if (!isValidXmlChar(value.charAt(i))) return true;
        }
        return false;
    }

    private static boolean isValidXmlChar(char c) {
        // Accepts tab, LF, CR and the ranges space to D7FF and E000 to FFFD. Surrogate halves fall
        // outside these ranges, so characters encoded as surrogate pairs are removed.
        return c == '\t' || c == '\n' || c == '\r'
                || (c >= ' ' && c <= '\uD7FF')
                || (c >= '\uE000' && c <= '\uFFFD');
    }

    public static IDictionary2<String, String> sanitizeDictionaryKeys(
            IDictionary2<String, String> dictionary) {
        // Created only on the first invalid key, so null is returned when every key is already a
        // valid name.
        IDictionary2<String, String> invalid = null;
        TextBuilder2 builder = new TextBuilder2(1024);
        for (String key : dictionary.getKeys()) {
            if (isXmlName(key)) continue;
            if (invalid == null) {
                invalid = DictionaryFactory.createDictionary();
            }
            // appendXmlName clears builder for each key and turns each disallowed character into
            // an underscore.
            appendXmlName(key, builder);
            String sanitized = builder.toString();
            String name = sanitized;
            // Tries the sanitized name, then name_1 up to name_998, skipping any that is an
            // existing key or already assigned. For example, keys "1a" and "_a" map "1a" to
            // "_a_1". If all 999 candidates clash, the key is left out of the result.
            for (int bias = 1; bias < 1000; bias++) {
                if (!dictionary.containsKey(name) && !invalid.containsKey(name)) {
                    invalid.addItem(key, name);
                    break;
                }
                name = StringHelper.format("{0}_{1}", new Object[]{sanitized, bias});
            }
        }
        return invalid;
    }

    private static boolean isXmlName(String value) {
        if (value.length() == 0 || !isNameStartChar(value.charAt(0))) return false;
        for (int i = 1; i < value.length(); i++) {
            if (!isNameChar(value.charAt(i))) return false;
        }
        return true;
    }

    private static void appendXmlName(String value, TextBuilder2 builder) {
        builder.setLength(0);
        if (value.length() == 0) return;
        builder.append(isNameStartChar(value.charAt(0)) ? value.charAt(0) : '_');
        for (int i = 1; i < value.length(); i++) {
            builder.append(isNameChar(value.charAt(i)) ? value.charAt(i) : '_');
        }
    }

    private static boolean isNameStartChar(char c) {
        // A colon is not among these ranges, so keys containing one get an underscore in its
        // place.
        return (c >= 'A' && c <= 'Z')
                || c == '_'
                || (c >= 'a' && c <= 'z')
                || (c >= '\u00C0' && c <= '\u00D6')
                || (c >= '\u00D8' && c <= '\u00F6')
                || (c >= '\u00F8' && c <= '\u02FF')
                || (c >= '\u0370' && c <= '\u037D')
                || (c >= '\u037F' && c <= '\u1FFF')
                || (c >= '\u200C' && c <= '\u200D')
                || (c >= '\u2070' && c <= '\u218F')
                || (c >= '\u2C00' && c <= '\u2FEF')
                || (c >= '\u3001' && c <= '\uD7FF')
                || (c >= '\uF900' && c <= '\uFDCF')
                || (c >= '\uFDF0' && c <= '\uFFFD');
    }

    private static boolean isNameChar(char c) {
        // Beyond start characters, a name may continue with digits, '-', '.', the middle dot and
        // the combining-mark ranges.
        return isNameStartChar(c)
                || c == '-' || c == '.'
                || (c >= '0' && c <= '9')
                || c == '\u00B7'
                || (c >= '\u0300' && c <= '\u036F')
                || (c >= '\u203F' && c <= '\u2040');
    }

    public Stack2<String> getUsedNames() {
        return usedNames;
    }

    private void recordName(String name) {
        usedNames.push(name);
    }

    private void resetNames(String currentSibling) {
        // The argument is ignored; each call pops exactly one name.
        usedNames.pop();
    }
}
