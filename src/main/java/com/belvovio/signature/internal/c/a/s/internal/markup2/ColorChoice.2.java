/*
 * Reads an element that has an optional name attribute and one color child of six kinds, and
 * writes the same shape back. The color child is kept as a NamedValue tagged with its element
 * name. The reader constructor fills both fields, and writeTo looks the stored tag up again to
 * choose the cast and the write call, so the tags set in the child handler and the cases in
 * writeTo must stay paired the same way.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ColorChoice extends ElementBase {
    private String name;
    /**
     * Holds at most one color; each recognized child replaces the one before it, so with two color
     * children only the last is kept.
     */
    private NamedValue color;

    // IDs of attributes and elements:
    //     name                     0
    //     scrgbClr                 1
    //     srgbClr                  2
    //     hslClr                   3
    //     sysClr                   4
    //     schemeClr                5
    //     prstClr                  6
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("name", "scrgbClr", "srgbClr", "hslClr", "sysClr", "schemeClr", "prstClr");

    public ColorChoice(XmlReader reader) {
        // Sets name to the empty string before attributes are read, so an element without the
        // attribute is written back with no name attribute.
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean processAttribute(String _name, String _value) {
                // Index 0 is the only attribute accepted here; a color element name appearing as
                // an attribute falls to default and returns false.
                switch (ELEMENT_NAMES.indexOf(_name)) {
                    case 0: {
                        name = _value;
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean processChild(XmlReader childReader) {
                // The child switch has no case 0, so a child element called name is not taken;
                // only indices 1 to 6 set the color.
                switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                    case 1: {
                        color = new NamedValue("scrgbClr", new SrgbColor2(reader));
                        break;

                    }

                    case 2: {
                        color = new NamedValue("srgbClr", new SrgbColor(reader));
                        break;
                    }

                    case 3: {
                        color = new NamedValue("hslClr", new HslColor3(reader));
                        break;
                    }

                    case 4: {
                        color = new NamedValue("sysClr", new ColorModifiers(reader));
                        break;
                    }

                    case 5: {
                        color = new NamedValue("schemeClr", new SchemeColor(reader));
                        break;
                    }

                    case 6: {
                        color = new NamedValue("prstClr", new PresetColor(reader));
                        break;
                    }

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ColorChoice() {
        initFields();
    }

    private void initFields() {
        name = "";
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // The empty string set by initFields means no name was read, and then no attribute is
        // written.
        if (!"".equals(name)) {
            writer.writeAttribute("name", name);
        }
        if (color != null) {
            // Children are always written with prefix a, whatever prefix the outer element got,
            // and the element name comes from the stored tag; for example a color read from
            // srgbClr is tagged srgbClr, maps to index 2, and SrgbColor writes it as a:srgbClr.
            switch (ELEMENT_NAMES.indexOf(color.getName())) {
                case 1:
                    ((SrgbColor2) color.getValue()).writeTo("a", writer, color.getName());
                    break;
                case 2:
                    ((SrgbColor) color.getValue()).writeTo("a", writer, color.getName());
                    break;
                case 3:
                    ((HslColor3) color.getValue()).writeElement("a", writer, color.getName());
                    break;
                case 4:
                    ((ColorModifiers) color.getValue()).writeChildren("a", writer, color.getName());
                    break;
                case 5:
                    ((SchemeColor) color.getValue()).writeTo("a", writer, color.getName());
                    break;
                case 6:
                    ((PresetColor) color.getValue()).writeTo("a", writer, color.getName());
                    break;
            }
        }
        writer.writeEndElement();
    }
}
