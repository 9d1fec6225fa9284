/*
 * Reads and writes a DrawingML blip fill: an optional blip, an optional source rectangle, one fill
 * mode (tile or stretch), and optional dpi and rotWithShape attributes. Both constructors call
 * reset first, so absent attributes hold sentinel values that writeElement recognises and skips.
 * The reading constructor maps each attribute and child by its index in KEYWORDS. The add methods
 * build each child once, and writeElement emits only the children that are present, in the order
 * blip, srcRect, fill mode.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class BlipFill extends ElementBase {
    /**
     * Names are matched by their position in KEYWORDS: indexes 0 and 1 are attributes and 2 to 5
     * are child elements, so reordering that table changes which branch every name takes.
     */
    public BlipFill(XmlReader reader) {
        this.reset();

        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        dpi = ElementBase.parseUnsignedInt(value);
                        return true;
                    case 1:
                        rotWithShape = ElementBase.parseBooleanByte(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // A child returns false when it is not recognised. Tile and stretch both assign fillMode,
        // so if both appear, the later one wins.
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                switch (BlipFill.KEYWORDS.indexOf(reader.getLocalName())) {
                    case 2:
                        blip = new Blip(reader);
                        break;
                    case 3:
                        srcRect = new Margins2(reader);
                        break;
                    case 4:
                        fillMode =
                                new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue("tile", new ShapeTransform(reader));
                        break;
                    case 5:
                        fillMode =
                                new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue("stretch", new FillRectElement(reader));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public BlipFill() {
        this.reset();
    }

    /**
     * Holds an unsigned 32-bit value in a long; 0xffffffffL means the attribute was absent.
     */
    private long dpi; // unsigned int
    /**
     * -1 means unset; writeElement writes 1 as "1" and any other value as "0".
     */
    private byte rotWithShape;
    private Blip blip;
    private Margins2 srcRect;
    private com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue fillMode;

    private static final KeywordTable KEYWORDS = new KeywordTable(
            "dpi",
            "rotWithShape",
            "blip",
            "srcRect",

            // Tile
            "tile",

            // Stretch
            "stretch");

    /**
     * Resets element's fields to default values.
     */
    private void reset() {
        this.dpi = 0xffffffffL;
        this.rotWithShape = (byte) -1;
    }

    /**
     * Write this element into the output stream.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String tagName) {
        String nameSpace = "http://schemas.openxmlformats.org/drawingml/2006/main";
        // If the writer already maps the DrawingML namespace to prefix a, the start tag is written
        // with a null namespace URI; otherwise the URI is passed with the caller's prefix.
        if (!"a".equals(writer.lookupPrefix(nameSpace))) {
            writer.writeStartElement(prefix, tagName, nameSpace);
        } else {
            writer.writeStartElement(prefix, tagName, null);
        }
        // Only the low 32 bits are compared. For example, a dpi of 96 is written as "96", while
        // 0xffffffffL is treated as unset and omitted.
        if ((dpi & 0xffffffffL) != 0xffffffffL)
            writer.writeAttribute("dpi", LongFormatter.format(dpi));
        if (rotWithShape != -1)
            writer.writeAttribute("rotWithShape", rotWithShape == 1 ? "1" : "0");
        // Children are always written with prefix a, whatever prefix this element itself used.
        prefix = "a";
        if (blip != null)
            blip.writeElement(prefix, writer, "blip");
        if (srcRect != null)
            srcRect.writeElement(prefix, writer, "srcRect");
        if (fillMode != null) {
            // The stored name picks the cast, ShapeTransform for tile and FillRectElement for
            // stretch, and is reused as the child's tag name.
            switch (KEYWORDS.indexOf(fillMode.getName())) {
                case 4:
                    ((ShapeTransform) fillMode.getValue()).writeElement(prefix, writer, fillMode.getName());
                    break;
                case 5:
                    ((FillRectElement) fillMode.getValue()).writeElement(prefix, writer, fillMode.getName());
                    break;
            }
        }
        writer.writeEndElement();
    }

    ;

    /**
     * Throws if a blip already exists, whether it was parsed or added earlier; otherwise it
     * returns the new empty Blip for the caller to fill.
     */
    public final Blip addBlip() {
        if (this.blip != null) {
            throw new Exception("Only one <blip> element can be added.");
        }

        this.blip = new Blip();
        return this.blip;
    }

    public final Margins2 addSrcRect() {
        if (this.srcRect != null) {
            throw new Exception("Only one <srcRect> element can be added.");
        }

        this.srcRect = new Margins2();
        return this.srcRect;
    }

    /**
     * Only "tile" and "stretch" reach a case. Any other name, including the attribute and child
     * names at indexes 0 to 3, falls to the default branch and throws. Once a mode is set, every
     * later call throws, even with the other mode name.
     */
    public final NamedValue addFillMode(String name) {
        if (fillMode != null)
            throw new Exception("FillModeProperties already is initialized.");
        switch (KEYWORDS.indexOf(name)) {
            case 4:
                fillMode = new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue("tile", new ShapeTransform());
                break;
            case 5:
                fillMode = new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue("stretch", new FillRectElement());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        return fillMode;
    }

    public final long getDpi() {
        return dpi;
    }

    public final void setDpi(long value) {
        dpi = value;
    }

    public final byte getRotWithShape() {
        return rotWithShape;
    }

    public final void setRotWithShape(byte value) {
        rotWithShape = value;
    }

    public final Blip getBlip() {
        return blip;
    }

    public final Margins2 getSrcRect() {
        return srcRect;
    }

    public final NamedValue getFillMode() {
        return fillMode;
    }
}
