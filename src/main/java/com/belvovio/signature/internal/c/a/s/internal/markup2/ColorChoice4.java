/*
 * Reads and writes a color-choice element made of an idx attribute, an optional mods attribute, at
 * most one color child kept as a name-tagged value, and an optional styleClr transform child. One
 * KeywordTable serves both passes: attribute names map to indices 0–1 and child names to 2–8. The
 * reader constructor fills the fields from attributes first and then from children. write emits
 * them back in that same order and picks the stored color's class by its tag name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;

public class ColorChoice4
    extends ElementBase
{

    private byte index;
    private String modifiers;
    private NamedValue choice;
    private ColorTransforms styleColor;
    private final static KeywordTable childNames;

    static {
        // Order matters: the attribute and child switches use these positions, so inserting a name
        // here shifts every case number below.
        childNames = new KeywordTable("idx", "mods", "scrgbClr", "srgbClr", "hslClr", "sysClr", "schemeClr"
            , "prstClr", "styleClr");
    }

    public ColorChoice4(final XmlReader reader) {
        parseAttributes(reader, new AttributeHandler() {

            @Override
            public boolean onAttribute(String prefix, String value) {
                switch (childNames.indexOf(prefix)) {
                    case 0:
                        // Parsing is delegated to ChartLevelType, and write formats the field back
                        // through the same type.
                        index = ChartLevelType.parse(value);
                        return true;

                    case 1:
                        modifiers = value;
                        return true;

                }
                return false;
            }

        });
        parseChildren(reader, new ChildHandler() {

            @Override
            public boolean onChild(XmlReader current) {
                // Only one color is kept: if several color children appear, each overwrites choice
                // and the last one read wins.
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 2:
                        choice = new NamedValue("scrgbClr", new SrgbColor2(reader));
                        break;

                    case 3:
                        choice = new NamedValue("srgbClr", new SrgbColor(reader));
                        break;

                    case 4:
                        choice = new NamedValue("hslClr", new HslColor3(reader));
                        break;

                    case 5:
                        choice = new NamedValue("sysClr", new ColorModifiers(reader));
                        break;

                    case 6:
                        choice = new NamedValue("schemeClr", new SchemeColor(reader));
                        break;

                    case 7:
                        choice = new NamedValue("prstClr", new PresetColor(reader));
                        break;

                    case 8:
                        // styleClr is held apart from choice, so it can be present alongside one
                        // of the color children.
                        styleColor = new ColorTransforms(reader);
                        break;

                    // Returning false tells parseChildren that this child was not consumed here.
                    default:
                        return false;
                }
                return true;
            }

        });
    }

    public ColorChoice4() {
    }

    @Override
    public void write(String namespace, XmlWriter writer, String tagName) {
        writer.writeStartElement(namespace, tagName, null);
        // idx is written unconditionally, so an instance from the no-argument constructor writes
        // whatever ChartLevelType.format gives for the default byte 0.
        writer.writeAttribute("idx", ChartLevelType.format(index));
        if (modifiers!= null) {
            writer.writeAttribute("mods", modifiers);
        }
        if (choice!= null) {
            // The tag name stored in NamedValue selects the cast; it is the same literal used when
            // reading, so each name maps back to the class that parsed it. A name outside indices
            // 2–7 writes nothing.
            switch (childNames.indexOf(choice.getName())) {
                case 2:
                    ((SrgbColor2) choice.getValue()).write("a", writer, choice.getName());
                    break;

                case 3:
                    ((SrgbColor) choice.getValue()).write("a", writer, choice.getName());
                    break;

                case 4:
                    ((HslColor3) choice.getValue()).write("a", writer, choice.getName());
                    break;

                case 5:
                    ((ColorModifiers) choice.getValue()).write("a", writer, choice.getName());
                    break;

                case 6:
                    ((SchemeColor) choice.getValue()).write("a", writer, choice.getName());
                    break;

                case 7:
                    ((PresetColor) choice.getValue()).write("a", writer, choice.getName());
                    break;

            }
        }
        if (styleColor!= null) {
            // styleClr goes out under the cs prefix, while color children use a, and it is written
            // after any color choice.
            styleColor.write("cs", writer, "styleClr");
        }
        writer.writeEndElement();
    }

    public final byte getIndex() {
        return index;
    }

    /**
     *  Color definition-choice group
     * 
     */
    public final NamedValue getChoice() {
        return choice;
    }

    public final ColorTransforms getStyleColor() {
        return styleColor;
    }

}
