/*
 * Reads shape-id and color attributes and an optional sound child from an element and writes them
 * back, with sound under the presentation prefix. One KeywordTable serves both lookups: the
 * attribute names match indexes 0 and 1, and the child name sound matches index 2.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.formats.common.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DrawingShape4 extends XmlElementBase {
    private String shapeId;
    private String color;
    private HyperlinkAction sound;

    public DrawingShape4(XmlReader reader) {
        readAttributes(reader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (SHAPE_ATTRIBUTES.indexOf(name)) {
                    case 0:
                        DrawingShape4.this.shapeId = value;
                        break;
                    case 1:
                        DrawingShape4.this.color = value;
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        readChildren(reader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader element) {
                // Only index 2, "sound", is taken as a child; a child named like one of the
                // attributes falls to default and is reported as not handled.
                switch (SHAPE_ATTRIBUTES.indexOf(reader.getLocalName())) {
                    case 2:
                        DrawingShape4.this.sound = new HyperlinkAction(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public DrawingShape4() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Both attributes are written on every call with no null check, even when the no-arg
        // constructor left them unset; sound is written only when present.
        writer.writeAttributeString("draw:shape-id", this.shapeId);
        writer.writeAttributeString("draw:color", this.color);
        if (sound != null)
            sound.writeElement("presentation", writer, "sound");
        writer.writeEndElement();
    }

    /**
     * Positions 0 and 1 are the attribute cases and position 2 is the child case, so reordering
     * these names breaks both handlers.
     */
    private static final KeywordTable SHAPE_ATTRIBUTES = new KeywordTable("draw:shape-id", "draw:color", "sound");
}
