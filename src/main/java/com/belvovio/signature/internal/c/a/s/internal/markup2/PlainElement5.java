/*
 * Represents an element that keeps no data: the reading constructor hands the reader to
 * readElement, and writeElement always writes only an empty start and end tag with the given
 * prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PlainElement5 extends ElementBase {
    public PlainElement5(XmlReader xmlReader) {
        readElement(xmlReader);
    }

    public PlainElement5() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        xmlWriter.writeEndElement();
    }
}
