/*
 * Implements XmlEventSink and IErrorHandler with empty methods, so every document event and parse
 * error passed to it is dropped. It can serve as XmlLoader's writer when no output is wanted,
 * since parse calls the writer's methods without checking it for null.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmlload;

public class NullXmlSink implements XmlEventSink, IErrorHandler {

    @Override
    public void setLineInfo(ILineInfo lineInfo) {

    }

    @Override
    public void startDocument() {

    }

    @Override
    public void endDocument() {

    }

    @Override
    public void addNamespace(String prefix, String nsUri) {

    }

    @Override
    public void writeText(String data) {

    }

    @Override
    public void writeStartElement(String prefix, String localName, String namespaceUri, IAttributeList atttributes) {

    }

    @Override
    public void writeEndElement(String prefix, String localName, String namespaceUri) {

    }

    @Override
    public void writeCharacters(char[] data, int index, int count) {

    }

    @Override
    public void writeWhitespace(char[] data, int index, int count) {

    }

    @Override
    public void writeProcessingInstruction(String target, String data) {

    }

    @Override
    public void writeEntityReference(String localName) {

    }

    @Override
    public void handleError(XmlParseException ex) {

    }
}
