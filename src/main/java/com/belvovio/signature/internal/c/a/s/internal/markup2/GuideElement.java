/*
 * Holds one guide element: six optional string attributes and a single pos child, read from an
 * XmlReader and written back by writeContents. The reading constructor handles attributes first
 * and then children, both through one shared name table whose index picks the field. pos is never
 * null because both constructors create a default, so a pos element is always written, even when
 * the input had none.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class GuideElement extends ElementBase {
    private String gdRefR;
    private String minR;
    private String maxR;
    private String gdRefAng;
    private String minAng;
    private String maxAng;
    private PointCoordinates pos;

    // attribute names (0-5) followed by the child element name (6)
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "gdRefR",
            "minR",
            "maxR",
            "gdRefAng",
            "minAng",
            "maxAng",
            "pos");

    /**
     * pos starts as a default and is replaced when the input has a pos child.
     */
    public GuideElement(XmlReader reader) {
        pos = new PointCoordinates();
        // Indexes 0-5 are the only accepted attributes; an attribute called pos maps to 6 and is
        // refused like any unknown name.
        readAttribute(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: gdRefR = value; return true;
                    case 1: minR = value; return true;
                    case 2: maxR = value; return true;
                    case 3: gdRefAng = value; return true;
                    case 4: minAng = value; return true;
                    case 5: maxAng = value; return true;
                    default: return false;
                }
            }
        });
        readChild(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Only index 6 is accepted here, so a child named after one of the attributes
                // returns false.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    // A later pos child replaces an earlier one.
                    case 6: pos = new PointCoordinates(reader); return true;
                    default: return false;
                }
            }
        });
    }

    /**
     * Leaves every attribute null, so writing this instance gives the element with only a default
     * pos child.
     */
    public GuideElement() {
        pos = new PointCoordinates();
    }

    @Override
    public void writeContents(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (gdRefR != null)
            writer.writeAttribute("gdRefR", gdRefR);
        if (minR != null)
            writer.writeAttribute("minR", minR);
        if (maxR != null)
            writer.writeAttribute("maxR", maxR);
        if (gdRefAng != null)
            writer.writeAttribute("gdRefAng", gdRefAng);
        if (minAng != null)
            writer.writeAttribute("minAng", minAng);
        if (maxAng != null)
            writer.writeAttribute("maxAng", maxAng);

        // Written unconditionally, after the attributes, with the a prefix.
        pos.writeElement("a", writer, "pos");
        writer.writeEndElement();
    }

    public final String getGdRefR() {
        return this.gdRefR;
    }

    public final void setGdRefR(String value) {
        this.gdRefR = value;
    }

    public final String getMinR() {
        return this.minR;
    }

    public final void setMinR(String value) {
        this.minR = value;
    }

    public final String getMaxR() {
        return this.maxR;
    }

    public final void setMaxR(String value) {
        this.maxR = value;
    }

    public final String getGdRefAng() {
        return this.gdRefAng;
    }

    public final void setGdRefAng(String value) {
        this.gdRefAng = value;
    }

    public final String getMinAng() {
        return this.minAng;
    }

    public final void setMinAng(String value) {
        this.minAng = value;
    }

    public final String getMaxAng() {
        return this.maxAng;
    }

    public final void setMaxAng(String value) {
        this.maxAng = value;
    }

    /**
     * Returns the stored instance rather than a copy, so changes made through it show up in the
     * next write; with no setter, this is the only way to alter pos from outside.
     */
    public final PointCoordinates getPos() {
        return this.pos;
    }
}
