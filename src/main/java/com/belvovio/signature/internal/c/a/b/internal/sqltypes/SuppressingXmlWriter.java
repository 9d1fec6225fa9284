/*
 * Extends XmlEncodedRawTextWriter so that only character content reaches the output. Declarations,
 * doctypes, element tags, namespace declarations, comments, processing instructions and entity or
 * character references are all no-ops. Text, whitespace, raw text and CDATA content are passed to
 * the base class's writeRaw, and CDATA is written without its delimiters. The inherited
 * inAttributeValue flag, set between writeStartAttribute and writeEndAttribute, suppresses text
 * that belongs to an attribute value.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

// Writes only the text content; markup and attribute values are dropped.
public class SuppressingXmlWriter extends XmlEncodedRawTextWriter {
    public SuppressingXmlWriter(AsyncStream stream, XmlWriterSettings settings) {
        super(stream, settings);
    }

    @Override
    public void writeXmlDeclaration(int standalone) {
    }

    @Override
    public void writeXmlDeclaration(String xmlDeclaration) {
    }

    @Override
    public void writeDocType(String name, String publicId, String systemId, String internalSubset) {
    }


    @Override
    public void writeStartElement(String prefix, String localName, String namespaceUri) {
    }

    @Override
    public void writeEndElement(String prefix, String localName, String ns) {
    }

    @Override
    public void writeFullEndElement(String prefix, String localName, String ns) {
    }

    @Override
    public void startElementContent() {
    }

    @Override
    public void writeStartAttribute(String prefix, String localName, String ns) {
        // Turns on suppression, so attribute values that arrive as text calls are not emitted.
        inAttributeValue = true;
    }

    @Override
    public void writeEndAttribute() {
        inAttributeValue = false;
    }

    @Override
    public void writeNamespaceDeclaration(String prefix, String ns) {
    }

    @Override
    public boolean supportsNamespaceDeclarationInChunks() {
        // Reports no chunked namespace declarations; the only namespace entry point here,
        // writeNamespaceDeclaration, writes nothing.
        return false;
    }

    @Override
    public void writeCData(String str) {
        // CDATA content is written as is, without CDATA markers and without the inAttributeValue
        // check that the other text methods make.
        super.writeRaw(str);
    }

    @Override
    public void writeComment(String text) {
    }

    @Override
    public void writeProcessingInstruction(String name, String text) {
    }

    @Override
    public void writeEntityRef(String str) {
    }

    @Override
    public void writeCharEntity(char chLow) {
    }

    @Override
    public void writeSurrogateCharEntity(char ch1, char ch2) {
    }

    @Override
    public void writeWhitespace(String text) {
        // Whitespace counts as content, so it is kept outside attributes.
        if (!inAttributeValue) {
            super.writeRaw(text);
        }
    }

    @Override
    public void writeString(String text) {
        if (!inAttributeValue) {
            super.writeRaw(text);
        }
    }

    @Override
    public void writeChars(char[] buffer, int index, int count) {
        if (!inAttributeValue) {
            super.writeRaw(buffer, index, count);
        }
    }

    @Override
    public void writeRaw(char[] buffer, int index, int count) {
        if (!inAttributeValue) {
            super.writeRaw(buffer, index, count);
        }
    }

    @Override
    public void writeRaw(String str) {
        if (!inAttributeValue) {
            super.writeRaw(str);
        }
    }
}
