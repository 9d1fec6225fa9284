/*
 * Models an element with no attributes or content. The reader constructor only passes the reader
 * to readFrom, and writeTo emits an empty start/end pair under the given prefix and local name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * An empty element.
 */
public class TextElementWriter extends ElementBase {

    public TextElementWriter(XmlReader r) {
        readFrom(r);
    }

    public TextElementWriter() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeEndElement();
    }
}
