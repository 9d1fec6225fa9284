/*
 * Models font run properties: bold and italic toggle states held as ints, one font choice (font or
 * fontRef), one color choice out of six color elements, and an optional extension list. The reader
 * constructor sets the defaults, reads the b and i attributes, then reads the child elements; the
 * empty constructor only sets the defaults. Callers fill an empty instance through the setters and
 * the once-only create methods. writeElement emits b and i only when they differ from the default,
 * then the font choice, color and extLst, each child under the a prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FontProperties extends ElementBase {
    /**
     * Holds a ToggleStates code, which is DEFAULT_BOLD until a b attribute or setBold changes it.
     */
    private int bold;

    private int italic;

    // <a:font> or <a:fontRef>
    private NamedValue fontStyles;

    // One of the color elements (<a:scrgbClr>, <a:srgbClr>, ...)
    private NamedValue color;

    // <a:extLst>
    private ExtensionList4 extensionList;

    /**
     * Both defaults are the code parseToggle returns for "def", so they equal each other.
     * writeElement uses them as the marker for leaving an attribute out.
     */
    public static final int DEFAULT_BOLD = ToggleStates.parseToggle("def");
    public static final int DEFAULT_ITALIC = ToggleStates.parseToggle("def");

    /**
     * One table covers attributes and children: indices 0 and 1 are the b and i attributes, 2 and
     * 3 the font choices, 4 through 9 the color choices and 10 extLst. Each switch accepts only
     * its own range, so a child named b or an attribute named font is not handled.
     */
    private static final KeywordTable elementNames = new KeywordTable(
            "b",
            "i",
            "font",
            "fontRef",
            "scrgbClr",
            "srgbClr",
            "hslClr",
            "sysClr",
            "schemeClr",
            "prstClr",
            "extLst");

    public FontProperties(XmlReader reader) {
        // The defaults are set before the attribute pass so that a missing b or i attribute leaves
        // the default in place instead of 0.
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (elementNames.indexOf(localName)) {
                    case 0: {
                        bold = ToggleStates.parseToggle(value);
                        return true;
                    }
                    case 1: {
                        italic = ToggleStates.parseToggle(value);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });

        // Each known child overwrites its field. With two color children only the last one read is
        // kept; for example, srgbClr after schemeClr leaves srgbClr.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (elementNames.indexOf(reader.getLocalName())) {
                    case 2: {
                        fontStyles = new NamedValue("font", new TextFontSet(reader));
                        break;
                    }
                    case 3: {
                        fontStyles = new NamedValue("fontRef", new ColorChoice(reader));
                        break;
                    }
                    case 4: {
                        color = new NamedValue("scrgbClr", new SrgbColor2(reader));
                        break;
                    }
                    case 5: {
                        color = new NamedValue("srgbClr", new SrgbColor(reader));
                        break;
                    }
                    case 6: {
                        color = new NamedValue("hslClr", new HslColor3(reader));
                        break;
                    }
                    case 7: {
                        color = new NamedValue("sysClr", new ColorModifiers(reader));
                        break;
                    }
                    case 8: {
                        color = new NamedValue("schemeClr", new SchemeColor(reader));
                        break;
                    }
                    case 9: {
                        color = new NamedValue("prstClr", new PresetColor(reader));
                        break;
                    }
                    case 10: {
                        extensionList = new ExtensionList4(reader);
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public FontProperties() {
        initDefaults();
    }

    private void initDefaults() {
        bold = DEFAULT_BOLD;
        italic = DEFAULT_ITALIC;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // A value equal to the default is omitted, so setting bold back to the "def" code removes
        // the b attribute from the output.
        if (bold != DEFAULT_BOLD) {
            writer.writeAttributeString("b", ToggleStates.formatToggle(bold));
        }

        if (italic != DEFAULT_ITALIC) {
            writer.writeAttributeString("i", ToggleStates.formatToggle(italic));
        }

        // The stored name picks the cast. A name outside indices 2 and 3 writes nothing for the
        // font choice.
        if (fontStyles != null) {
            switch (elementNames.indexOf(fontStyles.getName())) {
                case 2: {
                    ((TextFontSet) fontStyles.getValue()).writeElement("a", writer, fontStyles.getName());
                    break;
                }
                case 3: {
                    ((ColorChoice) fontStyles.getValue()).writeElement("a", writer, fontStyles.getName());
                    break;
                }
                default:
                    break;
            }
        }

        // Same dispatch for the color choice, limited to indices 4 through 9, which are the only
        // names the constructor and createColor store here.
        if (color != null) {
            switch (elementNames.indexOf(color.getName())) {
                case 4: {
                    ((SrgbColor2) color.getValue()).writeElement("a", writer, color.getName());
                    break;
                }
                case 5: {
                    ((SrgbColor) color.getValue()).writeElement("a", writer, color.getName());
                    break;
                }
                case 6: {
                    ((HslColor3) color.getValue()).writeElement("a", writer, color.getName());
                    break;
                }
                case 7: {
                    ((ColorModifiers) color.getValue()).writeElement("a", writer, color.getName());
                    break;
                }
                case 8: {
                    ((SchemeColor) color.getValue()).writeElement("a", writer, color.getName());
                    break;
                }
                case 9: {
                    ((PresetColor) color.getValue()).writeElement("a", writer, color.getName());
                    break;
                }
                default:
                    break;
            }
        }

        if (extensionList != null) {
            extensionList.writeElement("a", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Replaces the extension list with no once-only check. The cast throws ClassCastException for
     * anything other than an ExtensionList4, and null clears the child.
     */
    public final void setExtensionList(CopyableElement value) {
        extensionList = (ExtensionList4) value;
    }

    /**
     * Throws if a color is already present, and accepts only names at indices 4 to 9. For example,
     * createColor("schemeClr") finds 8 and stores a new SchemeColor. createColor("font") finds 2,
     * falls to the default branch and throws "Wrong element: font".
     */
    public final NamedValue createColor(String initName) {
        if (color != null) {
            throw new Exception("Color already is initialized.");
        }

        switch (elementNames.indexOf(initName)) {
            case 4:
                color = new NamedValue("scrgbClr", new SrgbColor2());
                break;
            case 5:
                color = new NamedValue("srgbClr", new SrgbColor());
                break;
            case 6:
                color = new NamedValue("hslClr", new HslColor3());
                break;
            case 7:
                color = new NamedValue("sysClr", new ColorModifiers());
                break;
            case 8:
                color = new NamedValue("schemeClr", new SchemeColor());
                break;
            case 9:
                color = new NamedValue("prstClr", new PresetColor());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", initName}));
        }

        return color;
    }

    /**
     * Follows the same pattern, limited to indices 2 and 3: "font" stores a TextFontSet and
     * "fontRef" a ColorChoice. Any other name throws, as does a second call.
     */
    public final NamedValue createFontStyles(String initName) {
        if (fontStyles != null) {
            throw new Exception("ThemeableFontStyles already is initialized.");
        }

        switch (elementNames.indexOf(initName)) {
            case 2:
                fontStyles = new NamedValue("font", new TextFontSet());
                break;
            case 3:
                fontStyles = new NamedValue("fontRef", new ColorChoice());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", initName}));
        }

        return fontStyles;
    }

    public final int getBold() {
        return bold;
    }

    public final void setBold(int value) {
        bold = value;
    }

    public final int getItalic() {
        return italic;
    }

    public final void setItalic(int value) {
        italic = value;
    }

    public final NamedValue getFontStyles() {
        return fontStyles;
    }

    public final NamedValue getColor() {
        return color;
    }

    public final CopyableElement getExtensionList() {
        return extensionList;
    }
}
