/*
 * Stands for an element whose content is read but not kept: the class has no fields, so
 * writeElement always emits an empty element with the given prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

public class GenericElement4 extends ElementBase {
    public GenericElement4(XmlReader reader) {
        readContent(reader);
    }

    public GenericElement4() {

    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        writer.writeEndElement();
    }
}
