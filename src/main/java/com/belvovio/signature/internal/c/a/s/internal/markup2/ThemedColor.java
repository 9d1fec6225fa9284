/*
 * Holds the attributes of one color-bearing element: a value code, a color string, a theme color
 * index, and theme tint and shade strings. Parsing maps the value through UnderlineStyles and the
 * theme color through ThemeColorIndex, while the other attributes are kept as raw strings. Writing
 * emits only the attributes that are set, under "w:" names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ThemedColor extends XmlElementBase {
    private int value;
    private String color;
    private int themeColor;
    private String themeTint;
    private String themeShade;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("w_Val", "w_Color", "w_ThemeColor",
            "w_ThemeTint", "w_ThemeShade");

    public ThemedColor(final XmlReader reader) {
        // Sets both integer codes to 0 before parsing, so any attribute missing from the XML stays
        // at the value writeContents treats as absent.
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        // Stored as the integer code from UnderlineStyles.parse, and turned back
                        // into a name with UnderlineStyles.toName when writing.
                        ThemedColor.this.value = UnderlineStyles.parse(value);
                        return true;
                    case 1:
                        ThemedColor.this.color = value;
                        return true;
                    case 2:
                        ThemedColor.this.themeColor = ThemeColorIndex.indexOfColor(value);
                        return true;
                    case 3:
                        ThemedColor.this.themeTint = value;
                        return true;
                    case 4:
                        ThemedColor.this.themeShade = value;
                        return true;
                }
                return false;
            }
        });
        // Once the attributes are read, the element's content is consumed by readContent before
        // the constructor returns.
        readContent(reader);
    }

    public ThemedColor() {
        resetDefaults();
    }

    private void resetDefaults() {
        value = 0;
        themeColor = 0;
    }

    @Override
    public void writeContents(String namespaceIri, XmlWriter writer, String elementName) {
        writer.writeStartElement(namespaceIri, elementName, null);
        // 0 means unset. A parsed value whose code is 0 is therefore not written either, and the
        // same rule applies to themeColor.
        if (value != 0) {
            writer.writeAttribute("w:val", UnderlineStyles.toName(value));
        }
        if (color != null) {
            writer.writeAttribute("w:color", color);
        }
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
}
