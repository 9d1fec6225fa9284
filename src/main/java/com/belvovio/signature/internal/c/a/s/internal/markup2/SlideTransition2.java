/*
 * Holds an element with a shape id and a speed code, read from its attributes and written back,
 * with the speed parsed and formatted by SpeedCodes. Unknown attributes and all children are
 * skipped on read, and the speed attribute is left out when it equals the default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SlideTransition2 extends ElementBase
{
    private String shapeId;
    private int speed;
    /**
     * The code SpeedCodes gives for medium, computed once at class load; it is both the starting
     * speed and the speed that is not written.
     */
    public static final int DEFAULT_SPEED;
    private static final KeywordTable ATTRIBUTE_NAMES;

    public SlideTransition2(final XmlReader reader) {
        // Defaults go in before attributes are read, so an element with no speed attribute keeps
        // the medium code.
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(final String localName, final String attributeValue) {
                switch (SlideTransition2.ATTRIBUTE_NAMES.indexOf(localName)) {
                    case 0: {
                        SlideTransition2.this.shapeId = attributeValue;
                        return true;
                    }
                    case 1: {
                        SlideTransition2.this.speed = SpeedCodes.parseSpeed(attributeValue);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.skipContent(reader);
    }

    public SlideTransition2() {
        this.resetDefaults();
    }

    private void resetDefaults() {
        this.speed = SlideTransition2.DEFAULT_SPEED;
    }

    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(prefix, name, null);
        // The shape id is written on every call with no null check; unlike speed it has no default
        // to compare against.
        writer.writeAttribute("draw:shape-id", this.shapeId);
        // A speed equal to the default is omitted, so reading an element that spells out medium
        // and writing it again drops the attribute.
        if (this.speed != SlideTransition2.DEFAULT_SPEED) {
            writer.writeAttribute("presentation:speed", SpeedCodes.formatSpeed(this.speed));
        }
        writer.writeEndElement();
    }

    static {
        DEFAULT_SPEED = SpeedCodes.parseSpeed("medium");
        ATTRIBUTE_NAMES = new KeywordTable("draw:shape-id", "presentation:speed");
    }
}
