/*
 * Reads and writes an element that holds at most one blip child. The reading constructor walks the
 * current element's children and builds a Blip from the one named blip. writeElement emits the
 * start tag, then the blip under the a prefix when present, then the end tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class BlipFill2 extends XmlElementBase {
    private Blip blip;
    private static final KeywordTable elementNames = new KeywordTable("blip");

    public BlipFill2(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Only the local name blip (index 0) is parsed, and a later blip child replaces an
                // earlier one; any other name returns false.
                switch (elementNames.indexOf(reader.getLocalName())) {
                    case 0: // blip
                        blip = new Blip(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Unlike the reading constructor, this one always creates a Blip, so writeElement then always
     * emits a blip child.
     */
    public BlipFill2() {
        blip = new Blip();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // blip is written only when present; the reading constructor leaves it null without a blip child.
        if (blip != null) {
            blip.writeElement("a", writer, "blip");
        }
        writer.writeEndElement();
    }

    public final Blip getBlip() {
        return blip;
    }

}
