/*
 * Holds a single colour choice: one of six named colour elements stored as a NamedValue whose name
 * selects the concrete type. The reading constructor or createColor fills that one slot, and
 * writeElement switches on the stored name to cast the value back and write it under the a prefix
 * inside the caller's element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ColorChoice5 extends ElementBase {
    private NamedValue color;
    /**
     * The position of each name is the case label used by all three switches, so the switches must
     * change together with this list.
     */
    private static final KeywordTable COLOR_NAMES = new KeywordTable("scrgbClr", "srgbClr", "hslClr", "sysClr", "schemeClr", "prstClr");

    public ColorChoice5(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Each recognised child assigns the one slot, so if several colour children appear
                // the last one read wins.
                switch (COLOR_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        color = new NamedValue("scrgbClr", new SrgbColor2(reader));
                        break;
                    case 1:
                        color = new NamedValue("srgbClr", new SrgbColor(reader));
                        break;
                    case 2:
                        color = new NamedValue("hslClr", new HslColor3(reader));
                        break;
                    case 3:
                        color = new NamedValue("sysClr", new ColorModifiers(reader));
                        break;
                    case 4:
                        color = new NamedValue("schemeClr", new SchemeColor(reader));
                        break;
                    case 5:
                        color = new NamedValue("prstClr", new PresetColor(reader));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ColorChoice5() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // With no colour set, an empty wrapper element is still written.
        if (color != null) {
            switch (COLOR_NAMES.indexOf(color.getName())) {
                case 0:
                    ((SrgbColor2) color.getValue()).writeElement("a", writer, color.getName());
                    break;

                case 1:
                    ((SrgbColor) color.getValue()).writeElement("a", writer, color.getName());
                    break;

                case 2:
                    ((HslColor3) color.getValue()).writeElement("a", writer, color.getName());
                    break;

                case 3:
                    ((ColorModifiers) color.getValue()).writeElement("a", writer, color.getName());
                    break;

                case 4:
                    ((SchemeColor) color.getValue()).writeElement("a", writer, color.getName());
                    break;

                case 5:
                    ((PresetColor) color.getValue()).writeElement("a", writer, color.getName());
                    break;
            }
        }
        writer.writeEndElement();
    }

    /**
     * Fills the slot with an empty colour of the given kind and returns it for the caller to
     * configure; it throws if a colour already exists, whether read or created, and throws for a
     * name outside the table, e.g. "Wrong element: rgb".
     */
    public final NamedValue createColor(String name) {
        if (color != null) {
            throw new Exception("Color already is initialized.");
        }
        switch (COLOR_NAMES.indexOf(name)) {
            case 0:
                color = new NamedValue("scrgbClr", new SrgbColor2());
                break;

            case 1:
                color = new NamedValue("srgbClr", new SrgbColor());
                break;

            case 2:
                color = new NamedValue("hslClr", new HslColor3());
                break;

            case 3:
                color = new NamedValue("sysClr", new ColorModifiers());
                break;

            case 4:
                color = new NamedValue("schemeClr", new SchemeColor());
                break;

            case 5:
                color = new NamedValue("prstClr", new PresetColor());
                break;

            default:
                throw new Exception(StringHelper.concat(new String[]{
                        "Wrong element: ", name
                }));
        }
        return color;
    }

    public final NamedValue getColor() {
        return color;
    }
}
