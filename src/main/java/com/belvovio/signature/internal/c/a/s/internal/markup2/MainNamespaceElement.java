/*
 * Writes an empty element in the DrawingML main namespace and discards any content when read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class MainNamespaceElement extends ElementBase {
    public MainNamespaceElement(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        skipToEnd(reader);
    }

    public MainNamespaceElement() {
    }

    @Override
    public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String localName) {
        // Passes the namespace URI only when the writer does not map it to prefix a, so an
        // existing a binding is reused.
        if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main")))
            writer.writeStartElement(prefix, localName, "http://schemas.openxmlformats.org/drawingml/2006/main");
        else
            writer.writeStartElement(prefix, localName, null);
        writer.writeEndElement();
    }
}
