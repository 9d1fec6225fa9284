/*
 * Represents an element with no attributes or children of its own. The reading constructor only
 * calls readContent, and writeContent emits an empty element under whatever prefix and name the
 * caller passes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PlaceholderElement extends ElementBase {
    public PlaceholderElement(XmlReader reader) {
        this.readContent(reader);
    }

    public PlaceholderElement() {
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        writer.writeStart(prefix, name, null);
        writer.writeEnd();
    }
}
