/*
 * Represents an outer shadow effect with a blur radius, a distance, a direction and at most one
 * color child of six possible kinds. Reading converts the XML integer units into working values.
 * writeTo converts them back and writes each one only when it is nonzero, followed by the color.
 * The color is stored as a NamedValue whose name both selects the element kind and is written out
 * as the element name. For this reason the reader, createColor and writeTo all dispatch on the
 * same positions 3 to 8 of attrNames.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class OuterShadowEffect extends ElementBase {
    private double blurRadius;
    private double distance;
    private float direction;
    private NamedValue color;

    /**
     * Positions 0 to 2 are attribute names and positions 3 to 8 are color element names. Every
     * switch in this class relies on this order, so inserting a name shifts every case.
     */
    private static final KeywordTable attrNames = new KeywordTable("blurRad", "dist", "dir", "scrgbClr", "srgbClr", "hslClr", "sysClr", "schemeClr", "prstClr");

    public OuterShadowEffect(XmlReader reader) {
        resetValues();
        final XmlReader _reader = reader;
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                switch (attrNames.indexOf(attrName)) {
                    case 0:
                        // Lengths are kept in points, using 12700 EMU to one point, so a blurRad
                        // of 25400 gives 2.0.
                        blurRadius = LongFormatter.parseDouble(attrValue) / 12700.0;
                        return true;

                    case 1:
                        distance = LongFormatter.parseDouble(attrValue) / 12700.0;
                        return true;

                    case 2:
                        // The direction is kept in degrees, converted from 60000ths of a degree,
                        // so 5400000 becomes 90.0.
                        direction = LongFormatter.parseInt(attrValue) / 60000.0F;
                        return true;

                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Colors are matched by local name, and each later color child replaces the one
                // before, so only the last one is kept.
                switch (attrNames.indexOf(_reader.getLocalName())) {
                    case 3:
                        color = new NamedValue("scrgbClr", new SrgbColor2(_reader));
                        break;

                    case 4:
                        color = new NamedValue("srgbClr", new SrgbColor(_reader));
                        break;

                    case 5:
                        color = new NamedValue("hslClr", new HslColor3(_reader));
                        break;

                    case 6:
                        color = new NamedValue("sysClr", new ColorModifiers(_reader));
                        break;

                    case 7:
                        color = new NamedValue("schemeClr", new SchemeColor(_reader));
                        break;

                    case 8:
                        color = new NamedValue("prstClr", new PresetColor(_reader));
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public OuterShadowEffect() {
        resetValues();
    }

    private void resetValues() {
        blurRadius = 0.0;
        distance = 0.0;
        direction = 0.0F;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Each value is scaled back to integer units and rounded with MathUtil.roundToEven before
        // formatting, so a blur radius of 2.0 writes 25400. A zero value is left out rather than
        // written as 0.
        if (blurRadius != 0.0)
            writer.writeAttribute("blurRad", LongFormatter.normalizeNumber(TypeHelper.formatDouble(Double.valueOf(MathUtil.roundToEven(blurRadius * 12700.0)), 14)));
        if (distance != 0.0)
            writer.writeAttribute("dist", LongFormatter.normalizeNumber(TypeHelper.formatDouble(Double.valueOf(MathUtil.roundToEven(distance * 12700.0)), 14)));
        if (direction != 0.0F)
            writer.writeAttribute("dir", LongFormatter.normalizeNumber(TypeHelper.formatRounded(Double.valueOf(MathUtil.roundToEven(direction * 60000.0F)), 14)));
        if (color != null) {
            // The stored name came from the same table when the color was created, so it selects
            // the matching class for the cast and the element name written.
            switch (attrNames.indexOf(color.getName())) {
                case 3:
                    ((SrgbColor2) color.getValue()).writeTo("a", writer, color.getName());
                    break;

                case 4:
                    ((SrgbColor) color.getValue()).writeTo("a", writer, color.getName());
                    break;

                case 5:
                    ((HslColor3) color.getValue()).writeTo("a", writer, color.getName());
                    break;

                case 6:
                    ((ColorModifiers) color.getValue()).writeTo("a", writer, color.getName());
                    break;

                case 7:
                    ((SchemeColor) color.getValue()).writeTo("a", writer, color.getName());
                    break;

                case 8:
                    ((PresetColor) color.getValue()).writeTo("a", writer, color.getName());
                    break;
            }
        }

        writer.writeEndElement();
    }

    public final NamedValue createColor(String name) {
        // Only one color may be created; a second call throws rather than replacing the existing
        // color.
        if (color != null)
            throw new Exception("Color already is initialized.");
        // The name must be one of the six color element names; for example, srgbClr gives an empty
        // SrgbColor. Any other name throws, including the attribute names at positions 0 to 2,
        // such as blurRad.
        switch (attrNames.indexOf(name)) {
            case 3:
                color = new NamedValue("scrgbClr", new SrgbColor2());
                break;

            case 4:
                color = new NamedValue("srgbClr", new SrgbColor());
                break;

            case 5:
                color = new NamedValue("hslClr", new HslColor3());
                break;

            case 6:
                color = new NamedValue("sysClr", new ColorModifiers());
                break;

            case 7:
                color = new NamedValue("schemeClr", new SchemeColor());
                break;

            case 8:
                color = new NamedValue("prstClr", new PresetColor());
                break;

            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }

        return color;
    }

    public final double getBlurRadius() {
        return blurRadius;
    }

    public final void setBlurRadius(double value) {
        blurRadius = value;
    }

    public final double getDistance() {
        return distance;
    }

    public final void setDistance(double value) {
        distance = value;
    }

    public final float getDirection() {
        return direction;
    }

    public final void setDirection(float value) {
        direction = value;
    }

    public final NamedValue getColor() {
        return color;
    }
}
