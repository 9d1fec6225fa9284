/*
 * Forwards every query and attribute move to the wrapped reader unchanged, apart from read,
 * readAttributeValue, getSettings and the position queries. read filters the node stream using the
 * validation settings, and getSettings reports those settings rather than the wrapped reader's.
 * Width, height and emptiness come from the wrapped reader only when it implements Measurable.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.xml.exceptions.XmlParseException;

/**
 * Reader wrapper that applies the validation settings: it can prohibit DTDs and skip whitespace,
 * processing instructions and comments.
 */
class XmlValidatingReader extends XmlReader implements Measurable, XmlNamespaceContext {
    private XmlReader reader;
    private XmlReaderSettings settings;
    private Measurable positionReader;

    public XmlValidatingReader(XmlReader reader, XmlReaderSettings settings) {
        this.reader = reader;
        // Keeps the validation settings derived from the given settings object rather than the
        // object itself, and getSettings returns this derived value.
        this.settings = settings.getValidationSettings();
        // The cast is resolved once here. When the wrapped reader is not Measurable, width and
        // height report 0 and isEmpty reports false.
        this.positionReader = reader instanceof Measurable ? (Measurable) reader : null;
    }

    @Override
    public int getWidth() {
        return positionReader != null ? positionReader.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return positionReader != null ? positionReader.getHeight() : 0;
    }

    @Override
    public int getNodeType() {
        return reader.getNodeType();
    }

    @Override
    public String getPrefix() {
        return reader.getPrefix();
    }

    @Override
    public String getName() {
        return reader.getName();
    }

    @Override
    public String getNamespace() {
        return reader.getNamespace();
    }

    @Override
    public String getBaseUri() {
        return reader.getBaseUri();
    }

    @Override
    public int getAttributeCount() {
        return reader.getAttributeCount();
    }

    @Override
    public String getValue() {
        return reader.getValue();
    }

    @Override
    public String getLocalName() {
        return reader.getLocalName();
    }

    @Override
    public boolean isEmptyElement() {
        return reader.isEmptyElement();
    }

    @Override
    public boolean hasValue() {
        return reader.hasValue();
    }

    @Override
    public int getDepth() {
        return reader.getDepth();
    }

    @Override
    public int getLevel() {
        return reader.getLevel();
    }

    @Override
    public String getAttribute(String qualifiedName) {
        return reader.getAttribute(qualifiedName);
    }

    @Override
    public String getAttributeNs(String localName, String namespaceUri) {
        return reader.getAttributeNs(localName, namespaceUri);
    }

    @Override
    public boolean moveToNextAttribute() {
        return reader.moveToNextAttribute();
    }

    @Override
    public int getQuoteChar() {
        return reader.getQuoteChar();
    }

    @Override
    public NameTable getNameTable() {
        return reader.getNameTable();
    }

    @Override
    public DtdInfo getDtdInfo() {
        return reader.getDtdInfo();
    }

    @Override
    public XmlReaderSettings getSettings() {
        return settings;
    }

    @Override
    public String lookupNamespace(String prefix) {
        return reader.lookupNamespace(prefix);
    }

    @Override
    public String lookupNamespaceByPrefix(String namespaceUri, String prefix) {
        return reader.lookupNamespaceByPrefix(namespaceUri, prefix);
    }

    @Override
    public boolean isEmpty() {
        return positionReader != null ? positionReader.isEmpty() : false;
    }

    @Override
    public boolean moveToAttribute(String qualifiedName) {
        return reader.moveToAttribute(qualifiedName);
    }

    @Override
    public boolean moveToAttributeNs(String localName, String namespaceUri) {
        return reader.moveToAttributeNs(localName, namespaceUri);
    }

    @Override
    public void moveToAttributeIndex(int index) {
        reader.moveToAttributeIndex(index);
    }

    @Override
    public boolean moveToElement() {
        return reader.moveToElement();
    }

    @Override
    public boolean isWhitespace() {
        return reader.isWhitespace();
    }

    @Override
    public boolean moveToFirstAttribute() {
        return reader.moveToFirstAttribute();
    }

    @Override
    public void readAttributeValue() {
        // When the settings disallow it, the call does nothing and the wrapped reader stays where
        // it was.
        if (settings.shouldReadAttributeValue()) {
            reader.readAttributeValue();
        }
    }

    @Override
    public boolean read() {
        // End of input is returned before any filtering, so a false result always means the
        // wrapped reader is exhausted.
        if (!reader.read()) {
            return false;
        }
        // A node of type 10, which this check treats as a DTD, throws when DTDs are prohibited.
        // This check runs before any skipping.
        if (reader.getNodeType() == 10 && settings.isDtdProhibited()) {
            throw new XmlParseException("Document Type Definition (DTD) is prohibited in this XML reader.");
        }
        // A skipped node is replaced by a recursive read, which applies the same checks to the
        // next node and returns false if the skipped node was the last one. Each consecutive
        // skipped node adds one stack frame.
        if (reader.getNodeType() == 13 && settings.ignoreWhitespace()) {
            return read();
        }
        if (reader.getNodeType() == 7 && settings.ignoreProcessingInstructions()) {
            return read();
        }
        if (reader.getNodeType() == 8 && settings.ignoreComments()) {
            return read();
        }
        return true;
    }

    @Override
    public String getXmlLang() {
        return reader.getXmlLang();
    }

    @Override
    public String transform(java.lang.String qualifiedName) {
        return reader.transform(qualifiedName);
    }

    @Override
    public void close() {
        // Closing the wrapper also closes the wrapped reader.
        reader.close();
    }

    @Override
    public boolean hasNext() {
        return reader.hasNext();
    }
}
