/*
 * Wraps an element that carries nothing of its own on output. The reader constructor hands parsing
 * to load, and writeElement always writes an empty element under the given prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

public class GenericElement2 extends ElementBase {
    public GenericElement2(XmlReader reader) {
        load(reader);
    }

    public GenericElement2() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        writer.writeEndElement();
    }
}
