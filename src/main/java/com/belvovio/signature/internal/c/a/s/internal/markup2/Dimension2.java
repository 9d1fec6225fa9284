/*
 * Holds a single ref attribute, read from XML or left null by the no-argument constructor, and
 * writes it back as an element with no children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

public class Dimension2 extends ElementBase {
    private String ref;
    private static final KeywordTable NAMES = new KeywordTable("ref");

    public Dimension2(yd reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Only "ref" is taken; any other attribute name returns false.
                switch (NAMES.indexOf(name)) {
                    case 0:
                        ref = value;
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        // After the attributes, readBody is called instead of readChildren, because this class
        // maps no child names.
        readBody(reader);
    }

    public Dimension2() {
    }

    @Override
    public void writeTo(String ns, XmlWriter e, String name) {
        e.writeStartElement(ns, name, null);
        // ref is written with no null check, and there is no setter, so the value written is
        // whatever the reader constructor stored.
        e.writeAttribute("ref", this.ref);
        e.writeEndElement();
    }

    public final String getRef() {
        return this.ref;
    }
}
