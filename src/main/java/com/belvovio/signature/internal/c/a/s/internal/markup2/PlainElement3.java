package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Element with no stored attributes or children; it is always written as an empty element.
 */
@SuppressWarnings("UnusedDeclaration")
public class PlainElement3 extends XmlElementBase {
    //region PlainElement3()

    public PlainElement3(XmlReader reader) {
        // readFrom takes the element from the reader; nothing read is kept, so writeTo writes only
        // the start and end tags.
        readFrom(reader);
    }
    //endregion

    //region PlainElement3()

    public PlainElement3() {
    }
    //endregion

    //region writeTo(String, XmlWriter, String)

    /**
     * Serializes this element to XML content
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        writer.writeEndElement();
    }
    //endregion
}
