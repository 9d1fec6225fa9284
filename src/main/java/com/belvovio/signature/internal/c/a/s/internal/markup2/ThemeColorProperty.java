/*
 * Reads a value attribute and optional theme colour, tint and shade attributes, then writes them
 * back under "w:" names. The theme colour is stored as a code from ThemeColorIndex, and 0 means
 * none and is left out on write. The value attribute is always written, while tint and shade are
 * written only when they were read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ThemeColorProperty extends ElementBase {
    private String value;
    private int themeColor;
    private String themeTint;
    private String themeShade;

    public ThemeColorProperty(XmlReader reader) {
        initDefaults();
        readElement(reader,
                new AttributeHandler() {
                    @Override
                    public boolean handle(String name, String value) {
                        switch ((ATTRIBUTE_NAMES.indexOf(name))) {
                            case 0:
                                // The handler parameter named value shadows the field, so the
                                // field must be qualified with the outer instance.
                                ThemeColorProperty.this.value = value;
                                return true;

                            case 1:
                                themeColor = ThemeColorIndex.indexOfColor(value);
                                return true;

                            case 2:
                                themeTint = value;
                                return true;

                            case 3:
                                themeShade = value;
                                return true;

                            default:
                                return false;

                        }
                    }
                });
        // Runs after the attribute pass and passes the reader on to readFrom; no children are kept
        // by this class.
        readFrom(reader);
    }

    public ThemeColorProperty() {
        initDefaults();
    }

    /**
     * 0 is both the starting code and the value that writeTo omits.
     */
    private void initDefaults() {
        themeColor = 0;
    }


    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // Written unconditionally, whereas the following attributes are written only when set.
        writer.writeAttribute("w:val", value);
        if (themeColor != 0) {
            writer.writeAttribute("w:themeColor", ThemeColorIndex.colorName(themeColor));
        }
        if (themeTint != null) {
            writer.writeAttribute("w:themeTint", themeTint);
        }
        if (themeShade != null) {
            writer.writeAttribute("w:themeShade", themeShade);
        }
        writer.writeEndElement();
    }

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("w_Val", "w_ThemeColor",
            "w_ThemeTint", "w_ThemeShade");
}
