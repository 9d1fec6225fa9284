/*
 * Holds at most one color child of an element, chosen from six color kinds. The child is stored as
 * a pair of its element name and the parsed color object. Reading builds the object whose type
 * matches the child's local name. Writing uses the stored name to pick the cast and writes the
 * color under the "a" prefix with that name. createColor fills the same slot for code that builds
 * an element without a reader, and it refuses to replace a color that is already present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ColorChoice6 extends XmlElementBase {
    /**
     * The name in this pair must be one of COLOR_NAMES and must match the type of the stored
     * object, because writeElement casts the value according to the name. Every assignment in this
     * class keeps the two in step.
     */
    private NamedValue colorValue;
    private static final KeywordTable COLOR_NAMES = new KeywordTable("scrgbClr", "srgbClr", "hslClr", "sysClr", "schemeClr", "prstClr");

    public ColorChoice6(XmlReader reader) {
        registerChildHandler(reader, new ChildHandler(){
            
            @Override
            public boolean handle(XmlReader element) {
                // A later matching child overwrites colorValue, so when the input holds several
                // color children only the last one is kept. An unknown name returns false and is
                // left to the base class.
                switch (COLOR_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        colorValue = new NamedValue("scrgbClr", new SrgbColor2(reader));
                        break;
                    case 1:
                        colorValue = new NamedValue("srgbClr", new SrgbColor(reader));
                        break;
                    case 2:
                        colorValue = new NamedValue("hslClr", new HslColor3(reader));
                        break;
                    case 3:
                        colorValue = new NamedValue("sysClr", new ColorModifiers(reader));
                        break;
                    case 4:
                        colorValue = new NamedValue("schemeClr", new SchemeColor(reader));
                        break;
                    case 5:
                        colorValue = new NamedValue("prstClr", new PresetColor(reader));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ColorChoice6() {
    }

    @Override
    public void writeElement(String s, XmlWriter writer, String s1) {
        writer.writeStartElement(s, s1, null);
        // When no color was read or created, an empty wrapper element is written. A name not found
        // in the table falls to default and writes nothing inside the wrapper.
        if (colorValue != null)
            switch (COLOR_NAMES.indexOf(colorValue.getName())) {
                // Each case casts to the type stored under that name, for example "hslClr" at
                // index 2 casts to HslColor3, and writes it with its own element name.
                case 0:
                    ((SrgbColor2) colorValue.getValue()).writeElement("a", writer, colorValue.getName());
                    break;
                case 1:
                    ((SrgbColor) colorValue.getValue()).writeElement("a", writer, colorValue.getName());
                    break;
                case 2:
                    ((HslColor3) colorValue.getValue()).writeElement("a", writer, colorValue.getName());
                    break;
                case 3:
                    ((ColorModifiers) colorValue.getValue()).writeElement("a", writer, colorValue.getName());
                    break;
                case 4:
                    ((SchemeColor) colorValue.getValue()).writeElement("a", writer, colorValue.getName());
                    break;
                case 5:
                    ((PresetColor) colorValue.getValue()).writeElement("a", writer, colorValue.getName());
                    break;
                default:
                    break;
            }
        writer.writeEndElement();
    }

    /**
     * Creates an empty color of the named kind and returns the pair so the caller can fill in the
     * color's values. For example, createColor("schemeClr") stores a new SchemeColor under
     * "schemeClr". An unknown name throws "Wrong element: " followed by the name.
     */
    public final NamedValue createColor(String colorName) {
        // Precondition: the slot must be empty. Calling this a second time, or after a color was
        // parsed from the reader, throws instead of replacing the color.
        if (colorValue != null)
            throw new Exception("Color already is initialized.");
        switch (COLOR_NAMES.indexOf(colorName)) {
            case 0:
                colorValue = new NamedValue("scrgbClr", new SrgbColor2());
                break;

            case 1:
                colorValue = new NamedValue("srgbClr", new SrgbColor());
                break;

            case 2:
                colorValue = new NamedValue("hslClr", new HslColor3());
                break;
            case 3:
                colorValue = new NamedValue("sysClr", new ColorModifiers());
                break;
            case 4:
                colorValue = new NamedValue("schemeClr", new SchemeColor());
                break;
            case 5:
                colorValue = new NamedValue("prstClr", new PresetColor());
                break;

            default:
                throw new Exception(StringHelper.concat(new String[] {
                    "Wrong element: ", 
                    colorName
                }));
        }
        return colorValue;
    }

    public final NamedValue getColorValue() {
        return colorValue;
    }

}
