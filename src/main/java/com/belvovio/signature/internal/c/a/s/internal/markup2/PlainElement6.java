/*
 * Reads an element while keeping none of its attributes or content, and writes it back as an empty
 * element under the caller's namespace and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.vendor.office.core.ms.System.Xml.XmlReader;

public class PlainElement6 extends ElementBase {
    public PlainElement6(XmlReader reader) {
        this.readContent(reader);
    }

    public PlainElement6() {
    }

    @Override
    public void writeContent(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        writer.writeEndElement();
    }

}
