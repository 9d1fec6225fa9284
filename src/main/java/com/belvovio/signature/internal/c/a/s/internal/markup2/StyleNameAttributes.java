/*
 * Holds up to four style-name attributes of a table or text element, keyed by their prefixed
 * names. The reading constructor matches each attribute against attributeNames and returns false
 * for any other, then calls readContent. writeElements writes back only the names that are
 * non-null. Getters exist only for the table and text style names; the two paragraph style names
 * are written back but not exposed.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class StyleNameAttributes extends ElementBase
{
    private String tableStyleName;
    private String tableParagraphStyleName;
    private String textStyleName;
    private String textParagraphStyleName;

    /**
     * Matching uses the full prefixed names, and the position decides the target field: 0 table
     * style, 1 table paragraph style, 2 text style, 3 text paragraph style. For example,
     * text:style-name gets index 2 and lands in textStyleName.
     */
    private static final KeywordTable attributeNames = new KeywordTable("table:style-name", "table:paragraph-style-name", "text:style-name", "text:paragraph-style-name");

    public StyleNameAttributes(XmlReader reader)
    {
        this.readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.getIndex(name))
                {
                    case 0:
                        tableStyleName = value;
                        return true;
                    case 1:
                        tableParagraphStyleName = value;
                        return true;
                    case 2:
                        textStyleName = value;
                        return true;
                    case 3:
                        textParagraphStyleName = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    /**
     * All four names start null, so writing a fresh instance emits an element with no attributes.
     */
    public StyleNameAttributes()
    {
    }

    @Override
    public void writeElements(String namespace, XmlWriter xml, String name)
    {
        xml.writeStartElement(namespace, name, null);

        // Only attributes that were present when read are passed to the writer.
        if (this.tableStyleName != null)
            xml.writeAttributeString("table:style-name", this.tableStyleName);
        if (this.tableParagraphStyleName != null)
            xml.writeAttributeString("table:paragraph-style-name", this.tableParagraphStyleName);
        if (this.textStyleName != null)
            xml.writeAttributeString("text:style-name", this.textStyleName);
        if (this.textParagraphStyleName != null)
            xml.writeAttributeString("text:paragraph-style-name", this.textParagraphStyleName);

        xml.writeEndElement();
    }

    public final String getTableStyleName()
    {
        return this.tableStyleName;
    }

    public final String getTextStyleName()
    {
        return this.textStyleName;
    }
}
