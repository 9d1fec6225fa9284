/*
 * An element with no fields of its own: the reader constructor hands the input to readContent, and
 * writeTo writes only an empty start and end tag, with no attributes or children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PassThroughElement
        extends ElementBase {
    public PassThroughElement(XmlReader reader) {
        readContent(reader);
    }

    public PassThroughElement() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeEndElement();
    }
}
