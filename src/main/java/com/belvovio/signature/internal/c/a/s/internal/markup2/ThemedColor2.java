/*
 * Reads and writes an element made of nine attributes: a pattern value, a color, a theme color
 * with tint and shade, a fill, and a theme fill with tint and shade. The pattern value and the two
 * theme indexes are converted to ints through PatternType and ThemeColorIndex. The other
 * attributes are kept as raw strings. writeTo always writes the pattern, then writes each other
 * attribute only when it is set: non-null for strings, nonzero for theme indexes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ThemedColor2 extends XmlElementBase
{
    /**
     * Pattern code from PatternType.fromName. It is 0 after reset and is written back through
     * PatternType.toName even when no attribute was read.
     */
    private int value;
    private String color;
    /**
     * Theme indexes use 0 to mean "not set". A value of 0 is never written, so an attribute that
     * parses to index 0 is dropped on write.
     */
    private int themeColor;
    private String themeTint;
    private String themeShade;
    private String fill;
    private int themeFill;
    private String themeFillTint;
    private String themeFillShade;
    private static final KeywordTable attrNames;
    
    public ThemedColor2(final XmlReader xmlReader) {
        this.resetFields();
        this.readAttributes(xmlReader, (XmlElementBase.AttributeHandler)new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handle(final String s, final String s2) {
                // The attribute's position in attrNames selects the field. Case 0 goes through
                // PatternType, cases 2 and 6 go through ThemeColorIndex, and the rest keep the raw
                // string.
                switch (ThemedColor2.attrNames.indexOf(s)) {
                    case 0: {
                        ThemedColor2.this.value = PatternType.fromName(s2);
                        return true;
                    }
                    case 1: {
                        ThemedColor2.this.color = s2;
                        return true;
                    }
                    case 2: {
                        ThemedColor2.this.themeColor = ThemeColorIndex.indexOfColor(s2);
                        return true;
                    }
                    case 3: {
                        ThemedColor2.this.themeTint = s2;
                        return true;
                    }
                    case 4: {
                        ThemedColor2.this.themeShade = s2;
                        return true;
                    }
                    case 5: {
                        ThemedColor2.this.fill = s2;
                        return true;
                    }
                    case 6: {
                        ThemedColor2.this.themeFill = ThemeColorIndex.indexOfColor(s2);
                        return true;
                    }
                    case 7: {
                        ThemedColor2.this.themeFillTint = s2;
                        return true;
                    }
                    case 8: {
                        ThemedColor2.this.themeFillShade = s2;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readElement(xmlReader);
    }
    
    public ThemedColor2() {
        this.resetFields();
    }
    
    /**
     * Only the int fields need resetting. The string fields stay null, which writeTo treats as
     * absent.
     */
    private void resetFields() {
        this.value = 0;
        this.themeColor = 0;
        this.themeFill = 0;
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        // The "w:" prefix is part of each attribute name string, rather than coming from the
        // prefix argument used for the element.
        xmlWriter.writeAttribute("w:val", PatternType.toName(this.value));
        if (this.color != null) {
            xmlWriter.writeAttribute("w:color", this.color);
        }
        if (this.themeColor != 0) {
            xmlWriter.writeAttribute("w:themeColor", ThemeColorIndex.colorName(this.themeColor));
        }
        if (this.themeTint != null) {
            xmlWriter.writeAttribute("w:themeTint", this.themeTint);
        }
        if (this.themeShade != null) {
            xmlWriter.writeAttribute("w:themeShade", this.themeShade);
        }
        if (this.fill != null) {
            xmlWriter.writeAttribute("w:fill", this.fill);
        }
        if (this.themeFill != 0) {
            xmlWriter.writeAttribute("w:themeFill", ThemeColorIndex.colorName(this.themeFill));
        }
        if (this.themeFillTint != null) {
            xmlWriter.writeAttribute("w:themeFillTint", this.themeFillTint);
        }
        if (this.themeFillShade != null) {
            xmlWriter.writeAttribute("w:themeFillShade", this.themeFillShade);
        }
        xmlWriter.writeEndElement();
    }
    
    static {
        attrNames = new KeywordTable("w_Val", "w_Color", "w_ThemeColor", "w_ThemeTint", "w_ThemeShade", "w_Fill", "w_ThemeFill", "w_ThemeFillTint", "w_ThemeFillShade");
    }
}
