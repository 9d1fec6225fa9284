/*
 * Holds a wrapping element with a wrap mode code, two unsigned distances and a wrap polygon child.
 * The reading constructor sets defaults, reads attributes, then reads children, parsing a
 * wrapPolygon child into a GeometryPath; writeElement emits the mode always, each distance only
 * when it is not 0xFFFFFFFF, and then the polygon.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextWrapping extends ElementBase
{
    private int wrapText;
    private long distL;
    private long distR;
    private GeometryPath wrapPolygon;
    private static final KeywordTable ATTRIBUTE_NAMES;

    public TextWrapping(final XmlReader reader) {
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(final String localName, final String attributeValue) {
                switch (TextWrapping.ATTRIBUTE_NAMES.indexOf(localName)) {
                    case 0: {
                        TextWrapping.this.wrapText = AlignmentEnum2.parse(attributeValue);
                        return true;
                    }
                    case 1: {
                        TextWrapping.this.distL = parseUnsignedInt(attributeValue);
                        return true;
                    }
                    case 2: {
                        TextWrapping.this.distR = parseUnsignedInt(attributeValue);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean onChild(final XmlReader childReader) {
                // Child names are looked up in the attribute table, where wrapPolygon holds
                // position 3, so only that child is kept.
                switch (TextWrapping.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 3: {
                        TextWrapping.this.wrapPolygon = new GeometryPath(reader);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    /**
     * An object built here always has a polygon, which writeElement writes without a null check; a
     * read object has one only when the input had a wrapPolygon child.
     */
    public TextWrapping() {
        this.resetDefaults();
        this.wrapPolygon = new GeometryPath();
    }

    private void resetDefaults() {
        this.wrapText = 0;
        // 0xFFFFFFFF serves as the not-set value for both distances; writeElement leaves a
        // distance out while it holds it.
        this.distL = 4294967295L;
        this.distR = 4294967295L;
    }

    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(prefix, name, null);
        // The wrap mode is always written, even at its default of 0.
        writer.writeAttribute("wrapText", AlignmentEnum2.format(this.wrapText));
        // Only the low 32 bits are compared, so distL 0 is written as distL="0" while the default
        // is omitted.
        if ((this.distL & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("distL", LongFormatter.format(this.distL));
        }
        if ((this.distR & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("distR", LongFormatter.format(this.distR));
        }
        // The polygon is always written with the wp prefix, whatever prefix this element uses.
        this.wrapPolygon.writeElement("wp", writer, "wrapPolygon");
        writer.writeEndElement();
    }

    static {
        ATTRIBUTE_NAMES = new KeywordTable("wrapText", "distL", "distR", "wrapPolygon");
    }
}
