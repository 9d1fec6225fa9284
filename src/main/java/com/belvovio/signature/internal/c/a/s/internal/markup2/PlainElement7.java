/*
 * Models an element with no attributes or children of its own: reading hands the reader to
 * readFrom, and writeTo emits just an empty element with the given prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PlainElement7 extends ElementBase {
    public PlainElement7( XmlReader reader ) {
        readFrom( reader );

    }

    public PlainElement7() {
    }

    @Override
    public void writeTo( String tagPrefix, XmlWriter writer, String elementName ) {
        writer.writeStartElement( tagPrefix, elementName, null );
        writer.writeEndElement();
    }
}
