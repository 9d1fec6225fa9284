/*
 * Holds at most one color-model child as a NamedValue that pairs the element's local name with its
 * parsed object. The reading constructor or createColor fills it, getColor exposes it, and
 * writeElement uses the stored name to pick both the cast and the element name when writing it
 * back under prefix "a".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Represents the &lt;color&gt; element.
 */
public class ColorChoice3 extends ElementBase {
    /**
     * The name inside has to be one of the six table entries, and the value the type that the
     * constructor or createColor pairs with that name, or the cast in writeElement fails.
     */
    private NamedValue color;

    /**
     * Table positions link each element name to a concrete color type in the reading constructor,
     * in writeElement and in createColor, so all three switches have to stay in step.
     */
    private static final KeywordTable elementNames = new KeywordTable("scrgbClr", "srgbClr", "hslClr", "sysClr", "schemeClr", "prstClr");

    /**
     * Initializes a new instance of the ColorChoice3 class.
     */
    public ColorChoice3() {
    }

    /**
     * Initializes a new instance of the ColorChoice3 class.
     */
    public ColorChoice3(XmlReader reader) {
        readElements(reader, new ChildHandler() {
            @Override
            public boolean handleElement(XmlReader elementReader) {
                // Each recognized child replaces color, so if several appear only the last is
                // kept; unknown names return false.
                switch (elementNames.indexOf(reader.getLocalName())) {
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

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // When no color has been read or created, the element is written empty.
        if (color != null) {
            switch (elementNames.indexOf(color.getName())) {
                case 0:
                    ((SrgbColor2)color.getValue()).writeElement("a", writer, color.getName());
                    break;
                case 1:
                    ((SrgbColor)color.getValue()).writeElement("a", writer, color.getName());
                    break;
                case 2:
                    ((HslColor3)color.getValue()).writeElement("a", writer, color.getName());
                    break;
                case 3:
                    ((ColorModifiers)color.getValue()).writeElement("a", writer, color.getName());
                    break;
                case 4:
                    ((SchemeColor)color.getValue()).writeElement("a", writer, color.getName());
                    break;
                case 5:
                    ((PresetColor)color.getValue()).writeElement("a", writer, color.getName());
                    break;
            }
        }
        writer.writeEndElement();
    }

    /**
     * Creates an color element.
     */
    public final NamedValue createColor(String type) {
        // Creation is one-time: a second call throws even for the same type, because this object
        // holds a single color choice, and a color read from XML also counts.
        if (this.color != null) {
            throw new Exception("Color already is initialized.");
        }

        // An unknown type such as "rgb" throws with the message "Wrong element: rgb"; a known one
        // gets a fresh default-constructed value that the caller fills through the returned
        // NamedValue.
        switch (elementNames.indexOf(type)) {
            case 0:
                this.color = new NamedValue("scrgbClr", new SrgbColor2());
                break;
            case 1:
                this.color = new NamedValue("srgbClr", new SrgbColor());
                break;
            case 2:
                this.color = new NamedValue("hslClr", new HslColor3());
                break;
            case 3:
                this.color = new NamedValue("sysClr", new ColorModifiers());
                break;
            case 4:
                this.color = new NamedValue("schemeClr", new SchemeColor());
                break;
            case 5:
                this.color = new NamedValue("prstClr", new PresetColor());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", type}));
        }
        return this.color;
    }

    /**
     * Gets the color.
     */
    public final NamedValue getColor() {
        return color;
    }
}
