package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents an element holding table and text style names.
 */
public class TableStyleElement extends XmlElementBase
{
    /**
     * All four names are optional on read. Any that are missing stay null.
     */
    private String tableStyleName;
    private String tableParagraphStyleName;
    private String textStyleName;
    private String textParagraphStyleName;

    /**
     * Initializes a new instance of the {@link TableStyleElement} class.
     *
     * @param reader the data reader to read the element from.
     */
    public TableStyleElement(XmlReader reader)
    {
        this.readAttributes(reader, new AttributeHandler()
        {
            /**
             * @param k attribute key
             * @param v attribute value
             * @return true, if key-value was recognized
             */
            @Override
            public boolean handle(String k, String v)
            {
                switch (ATTRIBUTE_NAMES.indexOf(k))
                {
                    case 0:
                        tableStyleName = v;
                        return true;

                    case 1:
                        tableParagraphStyleName = v;
                        return true;

                    case 2:
                        textStyleName = v;
                        return true;

                    case 3:
                        textParagraphStyleName = v;
                        return true;

                    default:
                        return false;
                }
            }
        });
        // Child content is consumed after the attributes but not stored.
        this.readContent(reader);
    }

    /**
     * Initializes a new instance of the {@link TableStyleElement} class.
     */
    public TableStyleElement()
    {
    }

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "table:style-name",
            "table:paragraph-style-name",
            "text:style-name",
            "text:paragraph-style-name");

    @Override
    public void writeTo(String elementName, XmlWriter writer, String namespaceUri)
    {
        writer.writeStartElement(elementName, namespaceUri, null);

        // All four attributes are written without null checks, so a style name that was never read
        // is still passed to the writer as null.
        writer.writeAttribute("table:style-name", this.tableStyleName);
        writer.writeAttribute("table:paragraph-style-name", this.tableParagraphStyleName);
        writer.writeAttribute("text:style-name", this.textStyleName);
        writer.writeAttribute("text:paragraph-style-name", this.textParagraphStyleName);

        writer.writeEndElement();
    }

    /**
     * Gets the style name of the table.
     */
    public final String getTableStyleName()
    {
        return this.tableStyleName;
    }

    /**
     * Gets the style name of the text.
     */
    public final String getTextStyleName()
    {
        return this.textStyleName;
    }
}
