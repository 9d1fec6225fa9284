/*
 * Receives the document events that XmlLoader produces: startDocument first, then namespace,
 * element, text and other node events in document order, and endDocument once the whole input has
 * been read.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmlload;

public interface XmlEventSink {
    void setLineInfo(ILineInfo lineInfo);

    void startDocument();

    void endDocument();

    void writeProcessingInstruction(String target, String data);

    void addNamespace(String prefix, String nsUri);

    void writeText(String data);

    void writeStartElement(String prefix, String localName,
                           String namespaceUri, IAttributeList atttributes);

    void writeEndElement(String prefix, String localName, String namespaceUri);

    /**
     * data, index and count mark a slice of the array; XmlLoader always passes a whole array
     * starting at index 0.
     */
    void writeCharacters(char[] data, int index, int count);

    void writeWhitespace(char[] data, int index, int count);

    void writeEntityReference(String localName);
}
