package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Represents 2D transform of DrawingML.
 */
public class Transform2D extends ElementBase {
    /**
     * Rotation of the shape; the rot attribute divided by 60000.
     */
    private float rotation;
    /**
     * Whether the shape is flipped horizontally.
     */
    private boolean flipH;
    /**
     * Whether the shape is flipped vertically.
     */
    private boolean flipV;
    /**
     * The off child element.
     */
    private OffsetElement offset;
    /**
     * The ext child element.
     */
    private Extent extent;
    /**
     * Positions 0–2 are the attributes and 3–4 are the off and ext children, and both switches
     * rely on this order.
     */
    private static final KeywordTable attributeNames;

    /**
     * Reads rot, flipH and flipV, then the optional off and ext children. A repeated off or ext
     * replaces the earlier one.
     */
    public Transform2D(XmlReader reader) {
        /*
        Initialize default values
        */
        this.initDefaults();

        /*
        Read all attributes:
        rot, flipH, flipV
        */
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                switch (attributeNames.indexOf(attrName)) {
                    case 0:
                        // rot is in 60000ths of a degree, so rot="5400000" gives 90.0. The
                        // division is done in float, so very large values keep only about seven
                        // significant digits.
                        rotation = LongFormatter.parseFloat(attrValue) / 60000.0F;
                        return true;
                    case 1:
                        flipH = LongFormatter.parseBoolean(attrValue);
                        return true;
                    case 2:
                        flipV = LongFormatter.parseBoolean(attrValue);
                        return true;
                    default:
                        return false;
                }
            }
        });

        /*
        Read all child elements:
        */
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    /*
                    Element <off>:
                    */
                    case 3:
                        offset = new OffsetElement(reader);
                        return true;
                    /*
                    Element <ext>:
                    */
                    case 4:
                        extent = new Extent(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Creates a new instance of the {@link Transform2D} class.
     */
    public Transform2D() {
        /*
        Initialize default values
        */
        this.initDefaults();
    }

    /**
     * Zero rotation and false flips are exactly the values writeTo leaves out, so a new transform
     * writes only its children.
     */
    private void initDefaults() {
        this.rotation = 0.0F;
        this.flipH = false;
        this.flipV = false;

    }

    /**
     * Writes attributes and child elements to the XML writer.
     *
     * @param prefix XML namespace prefix.
     * @param writer XML writer.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        /*
        start of the XML-element
        */
        if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main")))
            writer.writeStartElement(prefix, elementName, "http://schemas.openxmlformats.org/drawingml/2006/main");
        else
            writer.writeStartElement(prefix, elementName, null);

        /*
        Write all attributes:
        rot
        */
        if (this.rotation != 0.0F)
            writer.writeAttribute("rot", LongFormatter.formatNumber(TypeHelper.roundToDigits(MathUtil.roundToEven(this.rotation * 60000.0F), 14)));

        /*
        flipH
        */
        if (this.flipH)
            writer.writeAttribute("flipH", this.flipH ? "1" : "0");

        /*
        flipV
        */
        if (this.flipV)
            writer.writeAttribute("flipV", this.flipV ? "1" : "0");

        /*
        Write all child elements:
        */

        /*
        Element <off>:
        */
        if (this.offset != null)
            this.offset.writeTo("a", writer, "off");

        /*
        Element <ext>:
        */
        if (this.extent != null)
            this.extent.writeTo("a", writer, "ext");

        /*
        end of the XML-element
        */
        writer.writeEndElement();
    }

    /**
     * Only one off is allowed, and this throws if one was already read or created. writeTo writes
     * the returned instance with the "a" prefix.
     */
    public final OffsetElement createOffset() {
        if (this.offset != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <off> element can be added.");

        this.offset = new OffsetElement();
        return this.offset;
    }

    /**
     * Same rule as createOffset: throws if an ext already exists, whether read or created.
     */
    public final Extent createExtent() {
        if (this.extent != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <ext> element can be added.");

        this.extent = new Extent();
        return this.extent;
    }

    static {
        attributeNames =
                new KeywordTable(
                        "rot",
                        "flipH",
                        "flipV",
                        "off",
                        "ext");
    }

    /**
     * rot.
     * Rotation of the shape.
     * ("rot")
     */
    public final float getRotation() {
        return this.rotation;
    }

    /**
     * rot.
     * Rotation of the shape.
     * ("rot")
     */
    public final void setRotation(float rotation) {
        // Takes degrees. writeTo multiplies by 60000 and rounds half to even, so 90.0 is written
        // as "5400000" and 0.0 is not written at all.
        this.rotation = rotation;
    }

    /**
     * flipH.
     * Whether the shape is flipped horizontally.
     * ("flipH")
     */
    public final boolean isFlipH() {
        return this.flipH;
    }

    /**
     * flipH.
     * Whether the shape is flipped horizontally.
     * ("flipH")
     */
    public final void setFlipH(boolean flipH) {
        this.flipH = flipH;
    }

    /**
     * flipV.
     * Whether the shape is flipped vertically.
     * ("flipV")
     */
    public final boolean isFlipV() {
        return this.flipV;
    }

    /**
     * flipV.
     * Whether the shape is flipped vertically.
     * ("flipV")
     */
    public final void setFlipV(boolean flipV) {
        this.flipV = flipV;
    }

    /**
     * Gets the off child element.
     */
    public final OffsetElement getOffset() {
        return this.offset;
    }

    /**
     * Gets the ext child element.
     */
    public final Extent getExtent() {
        return this.extent;
    }
}
