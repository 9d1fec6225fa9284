/*
 * Represents a shape-settings element in the DrawingML namespace. It holds checksum strings, a
 * 32-bit shape id, a hybrid-raster flag, rotation, version, a chart-conversion flag, and at most
 * one extension child. Attributes and children are read by two handlers that both switch on
 * positions in ATTRIBUTE_NAMES, where 0-6 are attributes and 7-10 are child tags. write always
 * emits the element with prefix "a" in the fixed namespace and leaves out each numeric attribute
 * still at its initDefaults value.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ShapeSettings extends XmlElementBase {
    private String shapeCheckSum;
    private String textCheckSum;
    /**
     * 0xffffffffL marks the id as unset; write compares only the low 32 bits against it.
     */
    private long shapeId;
    /**
     * -1 marks the flag as unset; write outputs "1" for 1 and "0" for any other set value.
     */
    private byte hybridRaster;
    private int rotation;
    private long version;
    private boolean convertToChart;
    /**
     * Holds at most one child, paired with its tag name so write can choose the class to cast to;
     * each recognised child replaces the one before.
     */
    private NamedValue extension;
    private static final KeywordTable ATTRIBUTE_NAMES;

    static {
        ATTRIBUTE_NAMES = new KeywordTable("shapeCheckSum", "textCheckSum", "shapeId", "fHybridRaster", "rot", "ver", "convChart", "bounds", "effectOffsets", "preciseEffectOffsets", "xlAnchor");
    }

    public ShapeSettings(final XmlReader xmlReader) {
        this.initDefaults();
        final AttributeHandler attributeHandler = new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String s, final String shapeCheckSum) {
                switch (ShapeSettings.ATTRIBUTE_NAMES.indexOf(s)) {
                    default: {
                        return false;
                    }
                    case 0: {
                        ShapeSettings.this.shapeCheckSum = shapeCheckSum;
                        return true;
                    }
                    case 1: {
                        ShapeSettings.this.textCheckSum = shapeCheckSum;
                        return true;
                    }
                    case 2: {
                        ShapeSettings.this.shapeId = parseLong(shapeCheckSum);
                        return true;
                    }
                    case 3: {
                        ShapeSettings.this.hybridRaster = parseByte(shapeCheckSum);
                        return true;
                    }
                    case 4: {
                        // Rotation is parsed as an int, while shapeId and version use the base
                        // class's long parser.
                        ShapeSettings.this.rotation = LongFormatter.parseInt(shapeCheckSum);
                        return true;
                    }
                    case 5: {
                        ShapeSettings.this.version = parseLong(shapeCheckSum);
                        return true;
                    }
                    case 6: {
                        ShapeSettings.this.convertToChart = LongFormatter.parseBoolean(shapeCheckSum);
                        return true;
                    }
                }
            }
        };

        this.readAttributes(xmlReader, attributeHandler);
        final ChildHandler childHandler = new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader reader) {
                // Children are matched by qualified name against entries 7-10; entries 0-6 and
                // unknown names go to default and return false.
                switch (ShapeSettings.ATTRIBUTE_NAMES.indexOf(xmlReader.getName())) {
                    default: {
                        return false;
                    }
                    case 7: {
                        ShapeSettings.this.extension = new NamedValue("bounds", new ShapeBounds(xmlReader));
                        break;
                    }
                    case 8: {
                        ShapeSettings.this.extension = new NamedValue("effectOffsets", new Margins2(xmlReader));
                        break;
                    }
                    case 9: {
                        ShapeSettings.this.extension = new NamedValue("preciseEffectOffsets", new Borders(xmlReader));
                        break;
                    }
                    case 10: {
                        ShapeSettings.this.extension = new NamedValue("xlAnchor", new DrawingAnchor(xmlReader));
                        break;
                    }
                }
                // Each of the four recognised children reaches this line and is reported as
                // handled.
                return true;
            }
        };

        this.readChildren(xmlReader, childHandler);
    }

    public ShapeSettings() {
        this.initDefaults();
    }

    private void initDefaults() {
        // Unset markers: the shape id's low 32 bits all ones, the flag -1, and zero or false for
        // the rest, each of which write leaves out.
        shapeId = 0xffffffffL;
        hybridRaster = -1;
        rotation = 0;
        version = 0L;
        convertToChart = false;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String tagName) {
        // The prefix argument is not used: the element is always written as "a" in the DrawingML
        // main namespace, and tagName supplies only its local name.
        writer.writeStartElement("a", tagName, "http://schemas.openxmlformats.org/drawingml/2006/main");
        // Unlike every other attribute, shapeCheckSum is written unconditionally.
        writer.writeAttribute("shapeCheckSum", shapeCheckSum);
        if (textCheckSum != null) {
            writer.writeAttribute("textCheckSum", textCheckSum);
        }
        // For example, the default 0xffffffffL masks to itself and is omitted, as is -1L, whose
        // low 32 bits are all ones; a shapeId of 5 masks to 5 and is written as "5".
        if ((shapeId & 0xffffffffL) != 0xffffffffL) {
            writer.writeAttribute("shapeId", LongFormatter.formatLong(shapeId));
        }
        if (hybridRaster != -1) {
            writer.writeAttribute("fHybridRaster", (hybridRaster == 1) ? "1" : "0");
        }
        if (rotation != 0) {
            writer.writeAttribute("rot", LongFormatter.formatInt(rotation));
        }
        // Only the low 32 bits decide: 0 and 0x100000000L are both omitted, while 3 is written.
        if ((version & 0xffffffffL) != 0x0L) {
            writer.writeAttribute("ver", LongFormatter.formatLong(version));
        }
        // Only true is written, as "1"; false is the default and is left out.
        if (convertToChart) {
            writer.writeAttribute("convChart", convertToChart ? "1" : "0");
        }
        if (extension != null) {
            // The stored name selects the class to cast to. A name outside 7-10 writes nothing,
            // and a value of another class throws ClassCastException.
            switch (ShapeSettings.ATTRIBUTE_NAMES.indexOf(extension.getName())) {
                case 7: {
                    ((ShapeBounds) extension.getValue()).writeXml("a", writer, extension.getName());
                    break;
                }
                case 8: {
                    ((Margins2) extension.getValue()).writeElement("a", writer, extension.getName());
                    break;
                }
                case 9: {
                    ((Borders) extension.getValue()).writeTo("a", writer, extension.getName());
                    break;
                }
                case 10: {
                    ((DrawingAnchor) extension.getValue()).write("a", writer, extension.getName());
                    break;
                }
            }
        }
        writer.writeEndElement();
    }

    public final String getShapeCheckSum() {
        return this.shapeCheckSum;
    }

    public final void setShapeCheckSum(final String shapeCheckSum) {
        this.shapeCheckSum = shapeCheckSum;
    }

    public final String getTextCheckSum() {
        return this.textCheckSum;
    }

    public final void setTextCheckSum(final String textCheckSum) {
        this.textCheckSum = textCheckSum;
    }

    public final void setShapeId(final long shapeId) {
        this.shapeId = shapeId;
    }

    public final void setHybridRaster(final byte hybridRaster) {
        this.hybridRaster = hybridRaster;
    }

    public final void setVersion(final long version) {
        this.version = version;
    }

    /**
     * The name must be "bounds", "effectOffsets", "preciseEffectOffsets" or "xlAnchor", with a
     * value of the class write casts to for that name.
     */
    public final void setExtension(final NamedValue extension) {
        this.extension = extension;
    }
}
