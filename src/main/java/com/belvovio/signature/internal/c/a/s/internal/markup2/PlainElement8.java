/*
 * Represents an element with no kept attributes or children: reading skips its content and writing
 * emits an empty element under the given name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.serialization.MarkupWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PlainElement8 extends ElementBase {
    public PlainElement8(XmlReader reader) {
        skipChildren(reader);
    }

    public PlainElement8() {
    }

    @Override
    public void write(String name, MarkupWriter writer, String parentNS) {
        writer.writeStartElement(name, parentNS, null);
        writer.writeEndElement();
    }
}
