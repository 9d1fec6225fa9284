/*
 * Represents an element whose content is not kept: the reader constructor consumes it through
 * readContent, and writeElement emits only an empty start and end tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class EmptyElement extends ElementBase {
    public EmptyElement(XmlReader reader) {
        this.readContent(reader);
    }

    public EmptyElement() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeEndElement();
    }
}
