/*
 * Represents an element with no attributes or children: reading only passes the reader to readXml,
 * and writing emits an empty element under the given prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;

public class PlainElement4 extends ElementBase {
    public PlainElement4(XmlReader reader) {
        readXml(reader);
    }

    public PlainElement4() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        writer.writeEndElement();
    }
}
