/*
 * Represents an element that keeps no attributes or children: reading hands the reader to
 * readFrom, and writing emits only an empty element with the given prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

public class GenericElement5 extends ElementBase {
    public GenericElement5(XmlReader reader) {
        readFrom(reader);
    }

    public GenericElement5() {
    }


    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        writer.writeEndElement();
    }

}
