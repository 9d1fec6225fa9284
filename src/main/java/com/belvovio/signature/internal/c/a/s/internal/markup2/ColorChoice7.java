/*
 * Reads and writes an element that carries an "idx" attribute and at most one colour child, chosen
 * from six colour element kinds. The constructor that takes a reader fills the index and colour
 * from attributes and children. createColor builds an empty colour of a named kind for code that
 * builds the element itself. writeXml writes both back. One keyword table drives parsing, creation
 * and writing, so its positions decide which colour class is tied to each element name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ColorChoice7 extends ElementBase {
    private long index;
    /**
     * Pairs the colour's element name with its object. writeXml casts the object according to this
     * name, so the two must match.
     */
    private NamedValue color;
    /**
     * Position 0 is the only attribute name. Positions 1 to 6 are the colour child names, and the
     * parse, write and create switches all rely on these numbers.
     */
    private static final KeywordTable colorKeys = new KeywordTable("idx", "scrgbClr", "srgbClr", "hslClr", "sysClr", "schemeClr", "prstClr");

    public ColorChoice7(final XmlReader xmlReader) {
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String attributeValue) {
                // Only "idx" is taken here. Returning false for any other attribute reports it as
                // not handled.
                switch (colorKeys.indexOf(attributeName)) {
                    case 0:
                        index = ElementBase.parseLong(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Each colour child replaces any colour read before it, so the last one in the
                // input wins. Names outside positions 1 to 6, including "idx", return false.
                switch (colorKeys.indexOf(xmlReader.getLocalName())) {
                    case 1:
                        color = new NamedValue("scrgbClr", new SrgbColor2(xmlReader));
                        break;
                    case 2:
                        color = new NamedValue("srgbClr", new SrgbColor(xmlReader));
                        break;
                    case 3:
                        color = new NamedValue("hslClr", new HslColor3(xmlReader));
                        break;
                    case 4:
                        color = new NamedValue("sysClr", new ColorModifiers(xmlReader));
                        break;
                    case 5:
                        color = new NamedValue("schemeClr", new SchemeColor(xmlReader));
                        break;
                    case 6:
                        color = new NamedValue("prstClr", new PresetColor(xmlReader));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ColorChoice7() {
    }

    @Override
    public void writeXml(String namespace, XmlWriter writer, String elementName) {
        // The DrawingML namespace URI is passed only when the writer does not already map it to
        // prefix "a". Otherwise null is passed, so the element is written without the URI.
        if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main"))) {
            writer.writeStartElement(namespace, elementName, "http://schemas.openxmlformats.org/drawingml/2006/main");
        } else {
            writer.writeStartElement(namespace, elementName, null);
        }
        // The index is always written; an element that never had it set writes 0.
        writer.writeAttribute("idx", LongFormatter.toString(index));
        if (color != null) {
            // The colour is written only when its name is at positions 1 to 6. Any other name
            // writes nothing, and a value that does not match its name fails at the cast.
            switch (colorKeys.indexOf(color.getName())) {
                case 1:
                    ((SrgbColor2) color.getValue()).writeXml("a", writer, color.getName());
                    break;
                case 2:
                    ((SrgbColor) color.getValue()).writeXml("a", writer, color.getName());
                    break;
                case 3:
                    ((HslColor3) color.getValue()).writeXml("a", writer, color.getName());
                    break;
                case 4:
                    ((ColorModifiers) color.getValue()).writeXml("a", writer, color.getName());
                    break;
                case 5:
                    ((SchemeColor) color.getValue()).writeXml("a", writer, color.getName());
                    break;
                case 6:
                    ((PresetColor) color.getValue()).writeXml("a", writer, color.getName());
                    break;
            }
        }
        writer.writeEndElement();
    }

    /**
     * Creates an empty colour of the given kind, stores it and returns it. For example, "srgbClr"
     * is at position 2, so an empty SrgbColor is created. It throws if a colour is already
     * present, and throws for a name outside positions 1 to 6, such as "idx".
     */
    public final NamedValue createColor(String elementName) {
        if (color != null) {
            throw new Exception("Color already is initialized.");
        }
        switch (colorKeys.indexOf(elementName)) {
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
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", elementName}));
        }
        return color;
    }

    public final long getIndex() {
        return index;
    }

    public final void setIndex(long value) {
        index = value;
    }

    public final NamedValue getColor() {
        return color;
    }

    /**
     * Unlike createColor, this does not check the name or replace protection. The caller must pair
     * a name from the table with a value of the matching class, or writeXml will fail when it
     * casts.
     */
    public final void setColor(NamedValue value) {
        color = value;
    }
}
