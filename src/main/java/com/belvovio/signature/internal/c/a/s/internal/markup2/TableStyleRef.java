/*
 * Holds up to four style name attributes, two in the table namespace and two in the text
 * namespace, for an element whose content is ignored. The reader constructor stores each
 * recognised attribute and then skips the element body, and write emits only the attributes that
 * are set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableStyleRef extends XmlElementBase
{

    /**
     * Positions 0 to 3 are the case numbers used in the attribute handler below.
     */
    private static final KeywordTable attributeNames = new KeywordTable(new String[] {
        "table:style-name", "table:paragraph-style-name", "text:style-name", "text:paragraph-style-name"
    });
    private String tableStyleName;
    private String tableParagraphStyleName;
    private String textStyleName;
    private String textParagraphStyleName;

    public TableStyleRef(XmlReader reader)
    {
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean onAttribute(String namespacePrefix, String value)
            {
                // Names not in the table return false, leaving the attribute unhandled.
                switch(TableStyleRef.attributeNames.indexOf(namespacePrefix))
                {
                case 0: // '\0'
                    tableStyleName = value;
                    return true;

                case 1: // '\001'
                    tableParagraphStyleName = value;
                    return true;

                case 2: // '\002'
                    textStyleName = value;
                    return true;

                case 3: // '\003'
                    textParagraphStyleName = value;
                    break;

                default:
                    return false;
                }
                return true;
            }

        });
        // Skipping consumes any child content, so a read and write keeps only these four
        // attributes.
        skipElement(reader);
    }

    public TableStyleRef()
    {
    }

    @Override
    public void write(String namespacePrefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(namespacePrefix, elementName, null);
        // Only attributes that are set are written. Unset fields are null,
        // for example after the no-argument constructor.
        if (tableStyleName != null)
            writer.writeAttributeString("table:style-name", tableStyleName);
        if (tableParagraphStyleName != null)
            writer.writeAttributeString("table:paragraph-style-name", tableParagraphStyleName);
        if (textStyleName != null)
            writer.writeAttributeString("text:style-name", textStyleName);
        if (textParagraphStyleName != null)
            writer.writeAttributeString("text:paragraph-style-name", textParagraphStyleName);
        writer.writeEndElement();
    }

    /**
     * Only the table and text style names have getters in this class; the two paragraph style
     * names are exposed only through write.
     */
    public final String getTableStyleName()
    {
        return tableStyleName;
    }

    public final String getTextStyleName()
    {
        return textStyleName;
    }
}
