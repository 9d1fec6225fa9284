/*
 * Models a path element: a width and height scaled by 12700 between the markup and the stored
 * doubles, a fill mode code, two flags, and an ordered list of drawing commands. Reading parses
 * attributes on top of the defaults set by the no-argument constructor, then wraps each recognised
 * command child in a NamedValue keyed by its element name. writeContent emits only the attributes
 * that differ from those defaults, then each command in list order, casting by name. Commands can
 * also be added in code through createPathCommand, which builds an empty command of the named
 * kind, or addPathCommand, which appends any entry as given.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compat.api.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.api.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.api.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public final class PathGeometryElement extends ElementBase {
    /**
     * Default fill mode, the code parsed from "norm"; a fill equal to it is not written.
     */
    public static final byte defaultFillMode = BlendModeMapper.parseBlendMode("norm");
    /**
     * Positions 0 to 4 are attribute names and 5 to 10 are command element names; the switches in
     * reading, writing and createPathCommand use these numbers.
     */
    private static final KeywordTable commandKeys = new KeywordTable("w", "h", "fill", "stroke", "extrusionOk", "close", "moveTo", "lnTo", "arcTo", "quadBezTo", "cubicBezTo");
    private double width;
    private double height;
    private byte fillMode;
    private boolean stroke;
    private boolean extrusionOk;
    /**
     * Drawing commands in the order they were read or added; that order is kept on write.
     */
    private List<NamedValue> pathCommands;

    public PathGeometryElement(XmlReader xmlReader) {
        // Runs the defaults first so attributes absent from the markup keep them.
        this();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (commandKeys.indexOf(name)) {
                    case 0:
                        // Stored divided by 12700, so w="127000" gives 10.0; writeContent
                        // multiplies back.
                        PathGeometryElement.this.width = LongFormatter.parseDouble(value) / 12700.0d;
                        break;
                    case 1:
                        PathGeometryElement.this.height = LongFormatter.parseDouble(value) / 12700.0d;
                        break;
                    case 2:
                        PathGeometryElement.this.fillMode = BlendModeMapper.parseBlendMode(value);
                        break;
                    case 3:
                        PathGeometryElement.this.stroke = LongFormatter.parseBoolean(value);
                        break;
                    case 4:
                        PathGeometryElement.this.extrusionOk = LongFormatter.parseBoolean(value);
                        break;
                    default:
                        return false;
                }
                // Shared by every matched attribute case after its break.
                return true;
            }
        });
        // Each command child becomes a typed object keyed by its element name; other children are
        // declined with false.
        readChildren(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (commandKeys.indexOf(xmlReader.getName())) {
                    case 5:
                        PlainElement2 plainElement2 = new PlainElement2(xmlReader);
                        pathCommands.addItem(new NamedValue("close", plainElement2));
                        return true;
                    case 6:
                        PointElement pointElement = new PointElement(xmlReader);
                        pathCommands.addItem(new NamedValue("moveTo", pointElement));
                        return true;
                    case 7:
                        TextPoint textPoint = new TextPoint(xmlReader);
                        pathCommands.addItem(new NamedValue("lnTo", textPoint));
                        return true;
                    case 8:
                        ArcGeometry arcGeometry = new ArcGeometry(xmlReader);
                        pathCommands.addItem(new NamedValue("arcTo", arcGeometry));
                        return true;
                    case 9:
                        PairedChildElement pairedChildElement = new PairedChildElement(xmlReader);
                        pathCommands.addItem(new NamedValue("quadBezTo", pairedChildElement));
                        return true;
                    case 10:
                        PointCollection2 pointCollection2 = new PointCollection2(xmlReader);
                        pathCommands.addItem(new NamedValue("cubicBezTo", pointCollection2));
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public PathGeometryElement() {
        width = 0.0d;
        height = 0.0d;
        fillMode = defaultFillMode;
        // stroke and extrusionOk default to true, so they are written only when they are false.
        stroke = true;
        extrusionOk = true;
        pathCommands = new List<>();
    }

    @Override
    public void writeContent(String str, XmlWriter xmlWriter, String str2) {
        xmlWriter.writeStartElement(str, str2, (String) null);
        // A zero width is omitted; 10.0 is scaled to 10.0 * 12700 = 127000, rounded with
        // roundToEven, and written from that.
        if (width != 0.0d) {
            xmlWriter.writeAttribute("w", LongFormatter.format(TypeHelper.convertDouble(Double.valueOf(MathUtil.roundToEven(width * 12700.0d)), 14)));
        }
        if (height != 0.0d) {
            xmlWriter.writeAttribute("h", LongFormatter.format(TypeHelper.convertDouble(Double.valueOf(MathUtil.roundToEven(height * 12700.0d)), 14)));
        }
        if (fillMode != defaultFillMode) {
            xmlWriter.writeAttribute("fill", BlendModeMapper.formatBlendMode(fillMode));
        }
        // Reached only when stroke is false, so the written value is always "0"; the same holds
        // for extrusionOk below.
        if (!stroke) {
            xmlWriter.writeAttribute("stroke", stroke ? "1" : "0");
        }
        if (!extrusionOk) {
            xmlWriter.writeAttribute("extrusionOk", extrusionOk ? "1" : "0");
        }
        Iterator it = pathCommands.iterator();
        try {
            while (it.hasNext()) {
                NamedValue namedValue = (NamedValue) it.next();
                // Each command is written under the "a" prefix with its stored name as the local
                // name; entries whose name is not a command name match no case and are not
                // written.
                switch (commandKeys.indexOf(namedValue.getName())) {
                    case 5:
                        ((PlainElement2) namedValue.getValue()).writeContent("a", xmlWriter, namedValue.getName());
                        break;
                    case 6:
                        ((PointElement) namedValue.getValue()).writeContent("a", xmlWriter, namedValue.getName());
                        break;
                    case 7:
                        ((TextPoint) namedValue.getValue()).writeContent("a", xmlWriter, namedValue.getName());
                        break;
                    case 8:
                        ((ArcGeometry) namedValue.getValue()).writeContent("a", xmlWriter, namedValue.getName());
                        break;
                    case 9:
                        ((PairedChildElement) namedValue.getValue()).writeContent("a", xmlWriter, namedValue.getName());
                        break;
                    case 10:
                        ((PointCollection2) namedValue.getValue()).writeContent("a", xmlWriter, namedValue.getName());
                        break;
                }
            }
        } finally {
            // Disposes the iterator when it implements IDisposable, even if writing a command
            // throws.
            if (TypeHelper.isInstance(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Creates an empty command of the named kind, appends it and returns the wrapper to fill; for
     * example, "arcTo" yields an ArcGeometry. Attribute names such as "w", and unknown names,
     * throw "Wrong element: " followed by the name.
     */
    public final NamedValue createPathCommand(String name) {
        NamedValue plainElement2;
        switch (commandKeys.indexOf(name)) {
            case 5:
                plainElement2 = new NamedValue("close", new PlainElement2());
                break;
            case 6:
                plainElement2 = new NamedValue("moveTo", new PointElement());
                break;
            case 7:
                plainElement2 = new NamedValue("lnTo", new TextPoint());
                break;
            case 8:
                plainElement2 = new NamedValue("arcTo", new ArcGeometry());
                break;
            case 9:
                plainElement2 = new NamedValue("quadBezTo", new PairedChildElement());
                break;
            case 10:
                plainElement2 = new NamedValue("cubicBezTo", new PointCollection2());
                break;
            default:
                throw new com.belvovio.signature.internal.compat.api.slides.exceptions.Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        pathCommands.addItem(plainElement2);
        return plainElement2;
    }

    /**
     * Appends the entry without checking its name or value type. writeContent casts by name, so a
     * value whose type does not match its name fails with ClassCastException there, and an entry
     * with an unknown name is skipped.
     */
    public final void addPathCommand(NamedValue item) {
        pathCommands.addItem(item);
    }

    public final double getWidth() {
        return width;
    }

    public final void setWidth(double value) {
        width = value;
    }

    public final double getHeight() {
        return height;
    }

    public final void setHeight(double value) {
        height = value;
    }

    public final byte getFillMode() {
        return fillMode;
    }

    public final void setFillMode(byte value) {
        fillMode = value;
    }

    public final boolean isStroke() {
        return stroke;
    }

    public final void setStroke(boolean value) {
        stroke = value;
    }

    public final boolean isExtrusionOk() {
        return extrusionOk;
    }

    public final void setExtrusionOk(boolean value) {
        extrusionOk = value;
    }

    /**
     * Returns the commands as an array in list order.
     */
    public final NamedValue[] getPathCommandArray() {
        return pathCommands.toArray(new NamedValue[0]);
    }
}
