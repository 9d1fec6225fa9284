/*
 * Holds the attributes of a border element, reads them from an XML reader and writes them back as
 * w:-prefixed attributes. Both constructors first call resetDefaults, so any field the reader does
 * not supply keeps its default or unset marker. The reader constructor matches each attribute name
 * against the keyword table by position and converts its text with a per-attribute helper, then
 * passes the element content to readContent. write emits w:val every time and each other attribute
 * only when its field differs from its unset value, so a read-then-write round trip leaves out
 * attributes that were absent from the input.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class BorderProperties extends ElementBase
{
    private int borderArt;
    private String color;
    private int themeColor;
    private String themeTint;
    private String themeShade;
    /**
     * Filled from parseUnsignedLong when read; the value 4294967295 set by resetDefaults means no
     * size was given.
     */
    private long size;
    private long space;
    private int shadow;
    private int frame;

    /**
     * Positions in this table are the case numbers in the attribute handler, so reordering the
     * entries changes which field each attribute fills.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "w_Val",
        "w_Color",
        "w_ThemeColor",
        "w_ThemeTint",
        "w_ThemeShade",
        "w_Sz",
        "w_Space",
        "w_Shadow",
        "w_Frame");

    public BorderProperties()
    {
        this.resetDefaults();
    }

    public BorderProperties(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        this.resetDefaults();

        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                // An unknown name gives an index outside 0 to 8 and falls to default, which
                // returns false to report that the attribute was not handled here.
                switch (keywords.indexOf(name))
                {
                    case 0:
                        borderArt = BorderArtNames.parseBorderArt(value);
                        return true;
                    case 1:
                        color = value;
                        return true;
                    case 2:
                        themeColor = ThemeColorIndex.indexOfColor(value);
                        return true;
                    case 3:
                        themeTint = value;
                        return true;
                    case 4:
                        themeShade = value;
                        return true;
                    case 5:
                        size = parseUnsignedLong(value);
                        return true;
                    case 6:
                        space = parseUnsignedLong(value);
                        return true;
                    case 7:
                        shadow = BooleanTextConverter.parse(value);
                        return true;
                    case 8:
                        frame = BooleanTextConverter.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    private void resetDefaults()
    {
        this.borderArt = 0;
        this.themeColor = 0;
        // 4294967295 marks a size or space that is not set
        this.size = 4294967295L;
        this.space = 4294967295L;
        this.shadow = 0;
        this.frame = 0;
    }

    @Override
    public void write(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        // w:val is written unconditionally, even when borderArt still holds its default of 0.
        writer.writeAttributeString("w:val", BorderArtNames.formatBorderArt(this.borderArt));
        if (this.color != null)
            writer.writeAttributeString("w:color", this.color);

        if (this.themeColor != 0)
            writer.writeAttributeString("w:themeColor", ThemeColorIndex.colorName(this.themeColor));

        if (this.themeTint != null)
            writer.writeAttributeString("w:themeTint", this.themeTint);

        if (this.themeShade != null)
            writer.writeAttributeString("w:themeShade", this.themeShade);

        // Only the low 32 bits are compared with all ones, so the unset marker 4294967295 is
        // skipped. For example, a size of 8 has low bits 8 and is written as w:sz="8".
        if ((this.size & 0xFFFFFFFFL) != 0xFFFFFFFFL)
            writer.writeAttributeString("w:sz", LongFormatter.formatLong(this.size));

        if ((this.space & 0xFFFFFFFFL) != 0xFFFFFFFFL)
            writer.writeAttributeString("w:space", LongFormatter.formatLong(this.space));

        // Zero counts as not set, so shadow and frame are written only for nonzero values.
        if (this.shadow != 0)
            writer.writeAttributeString("w:shadow", BooleanTextConverter.format(this.shadow));

        if (this.frame != 0)
            writer.writeAttributeString("w:frame", BooleanTextConverter.format(this.frame));

        writer.writeEndElement();
    }
}
