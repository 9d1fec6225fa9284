package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Drawing element with top and bottom distances from text and an effect extent
 */
public class DrawingExtentElement extends XmlElementBase {
    /**
     * Distance from text at the top (distT)
     */
    private long distTop;
    /**
     * Distance from text at the bottom (distB)
     */
    private long distBottom;

    /**
     * Extent where effects on the object shall be positioned
     */
    private RectBounds effectExtent;

    /**
     * The position of each name is its case number below: 0 and 1 are attributes, 2 is the child
     * element, so reordering changes what is parsed.
     */
    private static final KeywordTable attributeKeys = new KeywordTable("distT", "distB", "effectExtent");

    //region DrawingExtentElement()
    public DrawingExtentElement(XmlReader reader) {
        // Defaults go in first so that distances missing from the input keep the "not set" marker
        // and are left out again on write.
        resetDefaults();

        parseElement(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeKeys.indexOf(name)) {
                    // Distance from text at the top
                    case 0:
                        distTop = parseLong(value);
                        return true;
                    // Distance from text at the bottom
                    case 1:
                        distBottom = parseLong(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        parseElement(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // The child is matched by the name at the reader's current node; only effectExtent
                // is read, and other children return false.
                switch (attributeKeys.indexOf(reader.getLocalName())) {
                    // Extent where effects on the object shall be positioned
                    case 2:
                        effectExtent = new RectBounds(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
    //endregion

    //region DrawingExtentElement()

    public DrawingExtentElement() {
        resetDefaults();
    }
    //endregion

    //region resetDefaults()

    // 0xFFFFFFFF marks a distance that is not set
    private void resetDefaults() {
        this.distTop = 0xFFFFFFFFL;
        this.distBottom = 0xFFFFFFFFL;
    }
    //endregion

    //region writeTo(String, XmlWriter, String)

    /**
     * Serializes this element to XML content
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // Only the low 32 bits are compared, so a value such as 0x1FFFFFFFFL also counts as not
        // set and is not written.
        if ((this.distTop & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("distT", LongFormatter.formatLong(this.distTop));
        }
        if ((this.distBottom & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("distB", LongFormatter.formatLong(this.distBottom));
        }

        // The effect extent is written only when it was read or set; it always uses the "wp"
        // prefix, whatever prefix this element got.
        if (this.effectExtent != null) {
            this.effectExtent.writeTo("wp", writer, "effectExtent");
        }

        writer.writeEndElement();
    }
    //endregion
}
