/*
 * Holds a gradient fill: a flip direction, a rotate-with-shape flag, an optional gradient stop
 * list, one shade choice (linear or path) and an optional tile rectangle. Parsing reads attributes
 * and then child elements against one shared keyword table, whose entries 0 and 1 are attribute
 * names and 2 to 5 are child element names. Objects built by code start empty and are filled
 * through the add methods, each of which refuses a second call. writeElement emits only the
 * attributes that were set and the children that exist, in the fixed order stops, shade, tile
 * rectangle.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class GradientFillProperties extends XmlElementBase
{
    /**
     * DirectionType code; -1 means unset and suppresses the flip attribute.
     */
    private int flip;
    /**
     * Three states: -1 is unset and writes nothing, 1 writes "1", and any other value writes "0".
     */
    private byte rotWithShape;
    private EntryCollection gradientStops;
    /**
     * Pairs the name "lin" with a RotationProperties or "path" with a PathFill; the name picks the
     * cast when writing and becomes the child element name.
     */
    private NamedValue shadeProperties;
    private Margins2 tileRect;
    private static final KeywordTable attrNames;
    
    public GradientFillProperties(final XmlReader reader) {
        this.setDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String s, final String s2) {
                switch (GradientFillProperties.attrNames.indexOf(s)) {
                    case 0: {
                        GradientFillProperties.this.flip = DirectionType.parse(s2);
                        return true;
                    }
                    case 1: {
                        GradientFillProperties.this.rotWithShape = XmlElementBase.parseBooleanFlag(s2);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildElements(reader, new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader xmlReader) {
                // Child names are looked up in the same table as the attributes, so a child named
                // "flip" or "rotWithShape" maps to 0 or 1 and falls to the default, returning
                // false.
                switch (GradientFillProperties.attrNames.indexOf(reader.getLocalName())) {
                    case 2: {
                        GradientFillProperties.this.gradientStops = new EntryCollection(reader);
                        break;
                    }
                    case 3: {
                        GradientFillProperties.this.shadeProperties = new NamedValue("lin", new RotationProperties(reader));
                        break;
                    }
                    case 4: {
                        // A later lin or path child replaces an earlier one, since both cases
                        // assign the same field.
                        GradientFillProperties.this.shadeProperties = new NamedValue("path", new PathFill(reader));
                        break;
                    }
                    case 5: {
                        GradientFillProperties.this.tileRect = new Margins2(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }
    
    public GradientFillProperties() {
        this.setDefaults();
    }
    
    private void setDefaults() {
        this.flip = -1;
        this.rotWithShape = -1;
    }
    
    @Override
    public void writeElement(final String s, final XmlWriter xmlWriter, final String s2) {
        // bind the DrawingML namespace unless "a" already maps to it
        if (!"a".equals(xmlWriter.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main"))) {
            xmlWriter.writeStartElement(s, s2, "http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        else {
            xmlWriter.writeStartElement(s, s2, null);
        }
        if (this.flip != -1) {
            xmlWriter.writeAttribute("flip", DirectionType.format(this.flip));
        }
        if (this.rotWithShape != -1) {
            xmlWriter.writeAttribute("rotWithShape", (this.rotWithShape == 1) ? "1" : "0");
        }
        if (this.gradientStops != null) {
            this.gradientStops.writeElement("a", xmlWriter, "gsLst");
        }
        if (this.shadeProperties != null) {
            // The stored name is looked up again to choose the cast: "lin" gives 3 and writes
            // a:lin from a RotationProperties, "path" gives 4 and writes a:path from a PathFill.
            switch (GradientFillProperties.attrNames.indexOf(this.shadeProperties.getName())) {
                case 3: {
                    ((RotationProperties)this.shadeProperties.getValue()).writeElement("a", xmlWriter, this.shadeProperties.getName());
                    break;
                }
                case 4: {
                    ((PathFill)this.shadeProperties.getValue()).writeElement("a", xmlWriter, this.shadeProperties.getName());
                    break;
                }
            }
        }
        if (this.tileRect != null) {
            this.tileRect.writeElement("a", xmlWriter, "tileRect");
        }
        xmlWriter.writeEndElement();
    }
    
    /**
     * Creates the empty stop list on the first call and throws on any later call, including when
     * parsing already filled it.
     */
    public final EntryCollection addGradientStops() {
        if (this.gradientStops != null) {
            throw new Exception("Only one <gsLst> element can be added.");
        }
        this.gradientStops = new EntryCollection();
        return this.gradientStops;
    }
    
    public final Margins2 addTileRect() {
        if (this.tileRect != null) {
            throw new Exception("Only one <tileRect> element can be added.");
        }
        this.tileRect = new Margins2();
        return this.tileRect;
    }
    
    /**
     * Accepts only "lin" (index 3, a new RotationProperties) or "path" (index 4, a new PathFill);
     * any other name, even a table entry such as "flip", throws. The returned pair lets the caller
     * fetch and fill the value.
     */
    public final NamedValue addShadeProperties(final String s) {
        if (this.shadeProperties != null) {
            throw new Exception("ShadeProperties already is initialized.");
        }
        switch (GradientFillProperties.attrNames.indexOf(s)) {
            case 3: {
                this.shadeProperties = new NamedValue("lin", new RotationProperties());
                break;
            }
            case 4: {
                this.shadeProperties = new NamedValue("path", new PathFill());
                break;
            }
            default: {
                throw new Exception(StringHelper.concat(new String[] { "Wrong element: ", s }));
            }
        }
        return this.shadeProperties;
    }
    
    /**
     * Returns -1 when no flip was read or set.
     */
    public final int getFlip() {
        return this.flip;
    }
    
    public final void setFlip(final int flip) {
        this.flip = flip;
    }
    
    public final byte getRotWithShape() {
        return this.rotWithShape;
    }
    
    public final void setRotWithShape(final byte rotWithShape) {
        this.rotWithShape = rotWithShape;
    }
    
    public final EntryCollection getGradientStops() {
        return this.gradientStops;
    }
    
    public final NamedValue getShadeProperties() {
        return this.shadeProperties;
    }
    
    public final Margins2 getTileRect() {
        return this.tileRect;
    }
    
    static {
        attrNames = new KeywordTable("flip", "rotWithShape", "gsLst", "lin", "path", "tileRect");
    }
}
