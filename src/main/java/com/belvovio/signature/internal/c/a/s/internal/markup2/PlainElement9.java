/*
 * Represents an element with nothing kept from it: reading hands the reader to readContent, and
 * write always emits an empty element under the given prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PlainElement9 extends ElementBase {

    public PlainElement9(XmlReader reader) {
        readContent(reader);
    }

    public PlainElement9() {
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        writer.writeEndElement();
    }

}
