/*
 * XmlWriter that drops markup and keeps only character content. Element, attribute, value, name,
 * CDATA, single-character and processing-instruction calls do nothing. Text, raw text, char arrays
 * and comment text are passed to the base writeRawString or writeRawChars. writeDocType turns on
 * the inherited suppressing flag, which blocks the text-like writes, and resumeOutput turns it off
 * again.
 */
package com.belvovio.signature.internal.c.a.s.ms.System.Xml;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.io4.TextWriter;

public class SuppressingXmlWriter extends XmlWriter {
    public SuppressingXmlWriter(TextWriter textWriter, XmlWriterSettings writerSettings) {
        super(textWriter, writerSettings);
    }

    public SuppressingXmlWriter(Stream2 stream, XmlWriterSettings writerSettings) {
        super(stream, writerSettings);
    }

    @Override
    public void writeIntValue(int val) {
    }

    @Override
    public void writeStringValue(String str) {
    }

    @Override
    public void writeStartElement(String prefix, String name, String ns, String localName) {
    }

    @Override
    public void writeStartAttribute(String prefix, String name, String ns) {
    }

    @Override
    public void writeEmptyEndElement(String prefix, String name, String ns) {
    }

    @Override
    public void writeFullEndElement(String prefix, String name, String ns) {
    }

    @Override
    public void writeEndElement() {
    }

    // Text output stays suppressed until resumeOutput is called.
    @Override
    public void writeDocType(String name, String publicId, String systemId) {
        suppressing = true;
    }

    @Override
    public void resumeOutput() {
        suppressing = false;
    }

    @Override
    public void writeQualifiedName(String localName, String ns) {
    }

    @Override
    public boolean isSuppressing() {
        // Returns false regardless of the suppressing field.
        return false;
    }

    @Override
    public void writeCommentText(String text) {
        // Comment text is not checked against suppressing, so it is written even between
        // writeDocType and resumeOutput.
        super.writeRawString(text);
    }

    @Override
    public void writeProcessingInstruction(String name) {
    }

    @Override
    public void writeAttributeString(String name, String value) {
    }

    @Override
    public void writeCData(String value) {
    }

    @Override
    public void writeChar(char value) {
    }

    @Override
    public void writeSurrogateChar(char lowChar, char highChar) {
    }

    @Override
    public void writeRaw(String data) {
        // Each text-like write calls the base raw methods directly rather than these overrides, so
        // the suppressing check runs once per call.
        if (!suppressing)
            super.writeRawString(data);
    }

    @Override
    public void writeText(String text) {
        if (!suppressing)
            super.writeRawString(text);
    }

    @Override
    public void writeChars(char[] buffer, int index, int count) {
        if (!suppressing)
            super.writeRawChars(buffer, index, count);
    }

    @Override
    public void writeRawChars(char[] buffer, int index, int count) {
        if (!suppressing)
            super.writeRawChars(buffer, index, count);
    }

    @Override
    public void writeRawString(String data) {
        if (!suppressing)
            super.writeRawString(data);
    }
}
