/*
 * Holds a frame's id, its x and y position strings and an alignment code, all read from attributes
 * and written back as attributes. The reading constructor sets defaults, matches the four known
 * attribute names through a name table, then calls readContent on the reader. writeElement emits
 * an element with no children whose attributes always come in the same order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DrawFrame2 extends XmlElementBase {
    private long drawId;
    private String offsetX;
    private String offsetY;
    private int align;
    private static final KeywordTable attributeNames = new KeywordTable("draw:id", "svg:x", "svg:y", "draw:align");

    public DrawFrame2(XmlReader reader) {
        // Defaults are set first so that a missing draw:align leaves align at 0.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0: // draw:id
                        // drawId stays 0 when draw:id is missing, yet writeElement still writes
                        // it, so a frame read without an id is written with id 0.
                        drawId = XmlElementBase.parseLong(value);
                        return true;
                    case 1: // svg:x
                        offsetX = value;
                        return true;
                    case 2: // svg:y
                        offsetY = value;
                        return true;
                    case 3: // draw:align
                        align = Alignment2.parseAlignment(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public DrawFrame2() {
        initDefaults();
    }

    private void initDefaults() {
        align = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttribute("draw:id", LongFormatter.format(drawId));
        writer.writeAttribute("svg:x", offsetX);
        writer.writeAttribute("svg:y", offsetY);
        // An align of 0 counts as unset and is left out, so a value that Alignment2.parseAlignment
        // maps to 0 is also dropped on output.
        if (align != 0)
            writer.writeAttribute("draw:align", Alignment2.formatAlignment(align));
        writer.writeEndElement();
    }
}
