/*
 * Holds one element's angle and at most one colour child, filled either from an XmlReader or
 * through createColor and setAngle, and writes both back with writeElement. The constructor reads
 * the "rad" attribute and then the child elements, dispatching both through ATTRIBUTE_NAMES, whose
 * index 0 is the attribute and indices 1 to 6 are the colour element names. The same indices drive
 * writeElement and createColor, so the table order must not change. The colour is kept as a
 * NamedValue pairing the element name with its object, and that name selects the cast when
 * writing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.Operators;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ColorTransform
        extends XmlElementBase
{
    /**
     * Stored as the "rad" value divided by 12700; zero doubles as "not set", so writeElement omits
     * it.
     */
    private double angle;
    /**
     * Null until a colour child is read or createColor runs; only one is kept.
     */
    private NamedValue color;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("rad","scrgbClr", "srgbClr", "hslClr", "sysClr", "schemeClr",
            "prstClr");

    public ColorTransform(final XmlReader reader)
    {
        initialize();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        // Example: rad="25400" gives angle 2.0, and writeElement multiplies by
                        // 12700 again to get 25400.
                        angle = LongFormatter.parseDouble(value) / 12700;
                        return true;
                }
                return false;
            }
        });
        readChildren(reader,new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader element)
            {
                // If several colour children appear, each overwrites color, so the last one read
                // is kept.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
                {
                    case 1:
                        color = new NamedValue("scrgbClr", new SrgbColor2(reader));
                        break;
                    case 2:
                        color = new NamedValue("srgbClr", new ChartContext(reader));
                        break;
                    case 3:
                        color = new NamedValue("hslClr", new HslColor3(reader));
                        break;
                    case 4:
                        color = new NamedValue("sysClr", new ColorModifiers(reader));
                        break;
                    case 5:
                        color = new NamedValue("schemeClr", new SchemeColor(reader));
                        break;
                    case 6:
                        color = new NamedValue("prstClr", new PresetColor(reader));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ColorTransform()
    {
        initialize();
    }

    private void initialize()
    {
        this.angle =0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // An explicit rad="0" read from input is therefore not written back.
        if (angle != 0)
        {
            // Multiplying by 12700 reverses the division made when reading.
            writer.writeAttribute("rad", LongFormatter.formatDecimal(Operators.formatFixed(MathHelper.roundToEven(angle * 12700), 14)));
        }

        if ( color != null)
            switch (ATTRIBUTE_NAMES.indexOf(color.getName()))
            {
                // The colour is written with the "a" prefix and its stored name as local name; a
                // name outside indices 1 to 6 writes nothing.
                case 1:
                    ((SrgbColor2) color.getValue()).writeElement("a",writer,color.getName());
                    break;
                case 2:
                    ((ChartContext) color.getValue()).writeElement("a",writer,color.getName());
                    break;
                case 3:
                    ((HslColor3) color.getValue()).writeElement("a",writer,color.getName());
                    break;
                case 4:
                    ((ColorModifiers) color.getValue()).writeElement("a",writer,color.getName());
                    break;
                case 5:
                    ((SchemeColor) color.getValue()).writeElement("a",writer,color.getName());
                    break;
                case 6:
                    ((PresetColor) color.getValue()).writeElement("a",writer,color.getName());
                    break;
            }
        writer.writeEndElement();
    }

    /**
     * Fails if a colour is already present, so it cannot replace one that was read or created
     * earlier; otherwise stores and returns a NamedValue holding a new, empty colour object for
     * the given element name.
     */
    public final NamedValue createColor(String name)
    {
        if (this.color != null)
            throw new Exception("Color already is initialized.");

        switch (ATTRIBUTE_NAMES.indexOf(name))
        {
            case 1:
                color = new NamedValue("scrgbClr", new SrgbColor2());
                break;
            case 2:
                color = new NamedValue("srgbClr", new ChartContext());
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
            // Any name other than the six colour element names lands here, including "rad", whose
            // index 0 has no case.
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }

        return color;
    }
    public final double getAngle()
    {
        return angle;
    }
    /**
     * The value is in the divided units kept by the reader, not the raw "rad" value; for example
     * setAngle(2.0) is written as rad 25400.
     */
    public final void setAngle( double value)
    {
        angle = value;
    }

    public final NamedValue getColor()
    {
        return color;
    }
}
