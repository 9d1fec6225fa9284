/*
 * Adapts XmlWriter calls to a TreeWriter. startElement and openElement both begin an element with
 * flag 0, while endElement and endDocument both close every open element through closeAll, and
 * endNamedElement closes one element by name. An empty element begins with flag 1 and is closed at
 * once, raw text is written as a text node with a false flag, and isEnabled always returns true.
 */
package com.belvovio.signature.internal.layout5;

final class XmlWriterAdapter implements XmlWriter {
    private TreeWriter writer;

    XmlWriterAdapter(TreeWriter writer) {
        this.writer = writer;
    }

    @Override
    public final void startElement(String name) {
        writer.beginElement(name, 0);
    }

    @Override
    public final void endElement() {
        writer.closeAll();
    }

    @Override
    public final void openElement(String name) {
        writer.beginElement(name, 0);
    }

    @Override
    public final void endDocument() {
        writer.closeAll();
    }

    @Override
    public final void endNamedElement(String name) {
        writer.closeElement(name);
    }

    @Override
    public final void writeEmptyElement(String name) {
        writer.beginElement(name, 1);
        writer.closeElement(name);
    }

    @Override
    public final void writeText(String value) {
        writer.writeText(value);
    }

    @Override
    public final void writeRawText(String value) {
        writer.writeTextNode(value, false);
    }

    @Override
    public final void writeAttribute(String name, String value) {
        writer.writeAttribute(name, value);
    }

    @Override
    public final void writeStyle(CssStyle style) {
        writer.writeStyle(style);
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
