/*
 * Models an element carrying a long idx, an optional mods string, at most one color child and an
 * optional styleClr child, read from XML and written back. Color children share one slot, so when
 * several appear the last one read replaces the others. One keyword table maps attribute names to
 * positions 0–1 and child names to 2–8, and both the reader and writeTo switch on those positions.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ColorChoiceElement extends ElementBase {
    /**
     * Starts at 0 and is always written as idx, even when the XML had no idx attribute.
     */
    private long index;
    private String modifiers;
    /**
     * Single slot for the color choice; its name selects the cast in writeTo.
     */
    private NamedValue colorElement;
    private ColorTransforms styleColor;

    public ColorChoiceElement(XmlReader reader) {
        readElement(reader,
                new AttributeHandler() {
                    @Override
                    public boolean handle(String name, String value) {
                        // Only positions 0 and 1 are attributes; any other name returns false.
                        switch ((ATTRIBUTE_NAMES.indexOf(name))) {
                            case 0:
                                index = parseLong(value);
                                return true;

                            case 1:
                                modifiers = value;
                                return true;

                            default:
                                return false;

                        }
                    }
                });
        readElement(reader,
                new ChildHandler() {
                    @Override
                    public boolean handle(XmlReader childReader) {
                        // Child names map to positions 2–8; cases 2–7 fill the shared color slot
                        // and case 8 fills styleColor.
                        switch ((ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))) {
                            case 2:
                                colorElement = new NamedValue("scrgbClr", new SrgbColor2(reader));
                                return true;

                            case 3:
                                colorElement = new NamedValue("srgbClr", new SrgbColor(reader));
                                return true;

                            case 4:
                                colorElement = new NamedValue("hslClr", new HslColor3(reader));
                                return true;

                            case 5:
                                colorElement = new NamedValue("sysClr", new ColorModifiers(reader));
                                return true;

                            case 6:
                                colorElement = new NamedValue("schemeClr", new SchemeColor(reader));
                                return true;

                            case 7:
                                colorElement = new NamedValue("prstClr", new PresetColor(reader));
                                return true;

                            case 8:
                                // styleClr is stored apart from the color slot, so it can appear
                                // alongside any color child.
                                styleColor = new ColorTransforms(reader);
                                return true;

                            default:
                                return false;

                        }
                    }
                });
    }

    /**
     * Leaves index at 0 and every other field null, so writeTo would emit only idx="0".
     */
    public ColorChoiceElement() {
    }


    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        writer.writeAttribute("idx", LongFormatter.formatLong(index));
        if (modifiers != null) {
            writer.writeAttribute("mods", modifiers);
        }
        if (colorElement != null) {
            // The name is looked up again to pick the cast. A name outside positions 2–7 matches
            // no case and writes nothing, and a value of a different class than the one paired
            // with that name throws ClassCastException.
            switch ((ATTRIBUTE_NAMES.indexOf(colorElement.getName()))) {
                case 2:
                    ((SrgbColor2)colorElement.getValue()).writeTo("a", writer, colorElement.getName());
                    break;

                case 3:
                    ((SrgbColor)colorElement.getValue()).writeTo("a", writer, colorElement.getName());
                    break;

                case 4:
                    ((HslColor3)colorElement.getValue()).writeTo("a", writer, colorElement.getName());
                    break;

                case 5:
                    ((ColorModifiers)colorElement.getValue()).writeTo("a", writer, colorElement.getName());
                    break;

                case 6:
                    ((SchemeColor)colorElement.getValue()).writeTo("a", writer, colorElement.getName());
                    break;

                case 7:
                    ((PresetColor)colorElement.getValue()).writeTo("a", writer, colorElement.getName());
                    break;

            }
        }
        if (styleColor != null) {
            // Written with a fixed element name rather than a stored one.
            styleColor.writeTo("cs", writer, "styleClr");
        }
        writer.writeEndElement();
    }

    public final long getIndex() {
        return index;
    }

    public final NamedValue getColorElement() {
        return colorElement;
    }

    public final ColorTransforms getStyleColor() {
        return styleColor;
    }

    /**
     * The positions in this table are hard-coded in both switches, so inserting or reordering an
     * entry shifts the case numbers.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("idx", "mods", "scrgbClr",
            "srgbClr", "hslClr", "sysClr", "schemeClr", "prstClr", "styleClr");
}
