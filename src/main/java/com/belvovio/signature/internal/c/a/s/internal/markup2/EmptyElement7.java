/*
 * Stands for an element whose content is not kept: reading skips the whole element, and writing
 * emits only a start and end tag under the given namespace and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class EmptyElement7 extends ElementBase {
    public EmptyElement7(XmlReader xmlReader) {
        skipElement(xmlReader);
    }

    public EmptyElement7() {
    }

    @Override
    public void writeTo(String namespace, XmlWriter writer, String name) {
        writer.writeStartElement(namespace, name, null);
        writer.writeEndElement();
    }
}
