/*
 * Represents an element with no attributes and no stored content. Reading only hands the reader to
 * readElement, and write emits an empty start and end pair under the given prefix and tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.office.engine.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

public class EmptyElement4 extends ElementBase {
    public EmptyElement4(XmlReader reader) {
        this.readElement(reader);
    }

    public EmptyElement4() {
    }

    @Override
    public void write(String _prefix, XmlWriter writer, String tagName) {
        writer.writeStartElement(_prefix, tagName, (String)null);
        writer.writeEndElement();
    }
}
