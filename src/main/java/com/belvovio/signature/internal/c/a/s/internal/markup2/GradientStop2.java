/*
 * Models one gradient stop: a position held as a percentage plus at most one color, chosen from
 * six color element kinds. A single keyword table serves three purposes: index 0 matches the pos
 * attribute, and indexes 1 to 6 select the color class when reading children, when writing, and in
 * createColor. Each color is stored as a NamedValue whose name is the element name, and write
 * looks that name up again to cast the value back to its class. The writer's strict flag decides
 * whether the position goes out as a percentage string or as a thousandths integer.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Gradient Stop
 */
public class GradientStop2 extends ElementBase {

    /**
     * Percentage, so 50 means halfway; NaN until a pos attribute or setPosition supplies a value.
     */
    private float position;
    /**
     * Null until a color child is read or createColor is called.
     */
    private NamedValue color;
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("pos", "scrgbClr", "srgbClr", "hslClr", "sysClr", "schemeClr", "prstClr");

    public GradientStop2(XmlReader xmlReader) {
        reset();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String localName, String value) {
                switch (ELEMENT_NAMES.indexOf(localName)) {
                    case 0:
                        {
                            // A trailing percent sign means a plain percentage: "50%" parses to
                            // 50.0. Otherwise the text is an integer in thousandths of a percent:
                            // "50000" becomes 50000 / 1000 = 50.0. Both forms end up in the same
                            // unit.
                            GradientStop2.this.position = value.charAt(value.length() - 1) == '%' ? (float) LongFormatter.toDouble(StringHelper.substring(value, 0, value.length() - 1)) : LongFormatter.toInt32(value) / 1000.0F;
                            return true;
                        }
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Each recognised color child overwrites the field, so when several appear only
                // the last one is kept.
                switch (ELEMENT_NAMES.indexOf(xmlReader.getLocalName())) {
                    case 1:
                        {
                            GradientStop2.this.color = new NamedValue("scrgbClr", new SrgbColor2(xmlReader));
                            break;
                        }
                    case 2:
                        {
                            GradientStop2.this.color = new NamedValue("srgbClr", new SrgbColor(xmlReader));
                            break;
                        }
                    case 3:
                        {
                            GradientStop2.this.color = new NamedValue("hslClr", new HslColor3(xmlReader));
                            break;
                        }
                    case 4:
                        {
                            GradientStop2.this.color = new NamedValue("sysClr", new ColorModifiers(xmlReader));
                            break;
                        }
                    case 5:
                        {
                            GradientStop2.this.color = new NamedValue("schemeClr", new SchemeColor(xmlReader));
                            break;
                        }
                    case 6:
                        {
                            GradientStop2.this.color = new NamedValue("prstClr", new PresetColor(xmlReader));
                            break;
                        }
                    default:
                        // Index 0 (pos) and unknown names fall here, leaving the child to the base
                        // class's reading code.
                        return false;
                }
                return true;
            }
        });
    }

    public GradientStop2() {
        reset();
    }

    private void reset() {
        // NaN marks the position as not yet set.
        position = Float.NaN;
    }

    /**
     * Write content to xml writer.
     *
     * @param prefix    Prefix of the element
     * @param xmlWriter Xml writer
     * @param localName Local name of the element
     */
    @Override
    public void write(String prefix, XmlWriter xmlWriter, String localName) {
        xmlWriter.writeStartElement(prefix, localName, null);
        // Strict output writes the stored percentage followed by a percent sign, for example 50.0
        // becomes "50" plus "%" as formatted by LongFormatter. Otherwise the percentage is scaled
        // back to thousandths and rounded half to even: 12.3456 gives 12345.6 and then 12346, the
        // inverse of the parsing above.
        if (xmlWriter.strict)
            xmlWriter.writeAttribute("pos", StringHelper.concat(new String[]{LongFormatter.toString(position), "%"}));
        else
            xmlWriter.writeAttribute("pos", LongFormatter.toString(TypeHelper.castTo(Double.valueOf(MathUtil.roundToEven(position * 1000.0F)), 14)));
        if (color != null) {
            // The stored name was set from the same table strings, so its index picks the class
            // used for the cast; every color is written with the "a" prefix and its own element
            // name.
            switch (ELEMENT_NAMES.indexOf(color.getName())) {
                case 1:
                    ((SrgbColor2) color.getValue()).write("a", xmlWriter, color.getName());
                    break;
                case 2:
                    ((SrgbColor) color.getValue()).write("a", xmlWriter, color.getName());
                    break;
                case 3:
                    ((HslColor3) color.getValue()).write("a", xmlWriter, color.getName());
                    break;
                case 4:
                    ((ColorModifiers) color.getValue()).write("a", xmlWriter, color.getName());
                    break;
                case 5:
                    ((SchemeColor) color.getValue()).write("a", xmlWriter, color.getName());
                    break;
                case 6:
                    ((PresetColor) color.getValue()).write("a", xmlWriter, color.getName());
                    break;
            }
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Creates the color.
     *
     * @param type Type of the color
     * @return Namedvalue.
     */
    public final NamedValue createColor(String type) {
        // Only one color may be created per stop; a second call fails rather than replacing the
        // first.
        if (color != null)
            throw new Exception("Color already is initialized.");
        else {
            // Index 0 (pos) is not a color, so passing "pos" reaches the default branch and throws
            // just like an unknown name.
            switch (ELEMENT_NAMES.indexOf(type)) {
                case 1:
                    color = new NamedValue("scrgbClr", new SrgbColor2());
                    break;
                case 2:
                    color = new NamedValue("srgbClr", new SrgbColor());
                    break;
                case 3:
                    color = new NamedValue("hslClr", new HslColor3());
                    break;
                case 4:
                    color = new NamedValue("sysClr", new ColorModifiers());
                    break;
                case 5:
                    color = new NamedValue("schemeClr", new SchemeColor());
                    break;
                case 6:
                    color = new NamedValue("prstClr", new PresetColor());
                    break;
                default:
                    throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", type}));
            }
        }
        // The new NamedValue is both stored and returned so the caller can fill in the empty color
        // object.
        return color;
    }

    /**
     * Gets the position.
     *
     * @return Position
     */
    public final float getPosition() {
        return position;
    }

    /**
     * Sets the position.
     *
     * @param value Value
     */
    public final void setPosition(float value) {
        position = value;
    }

    /**
     * Gets the color.
     *
     * @return Color
     */
    public final NamedValue getColor() {
        return color;
    }
}
