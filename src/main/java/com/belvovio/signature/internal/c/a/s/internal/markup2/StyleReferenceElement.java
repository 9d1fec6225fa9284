/*
 * Holds up to four style-name references, two in the table namespace and two in the text
 * namespace, and writes them back unchanged. The reading constructor passes each attribute to a
 * handler keyed by KNOWN_STYLE_ATTRIBUTES, then hands the element to readChildren. writeElement
 * writes only the names that are not null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class StyleReferenceElement extends ElementBase {

    private String tableStyleName;
    private String tableParagraphStyleName;
    private String textStyleName;
    private String textParagraphStyleName;
    /**
     * Positions 0 to 3 match the handler's case numbers. The cases are listed out of order, which
     * does not affect matching.
     */
    private static final KeywordTable KNOWN_STYLE_ATTRIBUTES = new KeywordTable("table:style-name",
            "table:paragraph-style-name",
            "text:style-name",
            "text:paragraph-style-name");

    public StyleReferenceElement(XmlReader reader)
    {
        super();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                boolean result = true;
                switch (KNOWN_STYLE_ATTRIBUTES.indexOf(localName))
                {
                    case 0:
                    {
                        tableStyleName = value;
                        break;
                    }
                    case 2:
                    {
                        textStyleName = value;
                        break;
                    }
                    case 1:
                    {
                        tableParagraphStyleName = value;
                        break;
                    }
                    case 3:
                    {
                        textParagraphStyleName = value;
                        break;
                    }
                    default:
                    {
                        // Unknown attributes return false and set no field.
                        result = false;
                    }

                }
                return result;
            }

        });
        // Runs after attribute handling; no child content is stored by this class.
        readChildren(reader);
    }

    public StyleReferenceElement()
    {
        super();
    }

    @Override
    public void writeElement(String namespaceUri, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(namespaceUri, elementName, null);
        // Only attributes whose value was read are written.
        if (tableStyleName != null)
            writer.writeAttribute("table:style-name", tableStyleName);
        if (tableParagraphStyleName != null)
            writer.writeAttribute("table:paragraph-style-name", tableParagraphStyleName);
        if (textStyleName != null)
            writer.writeAttribute("text:style-name", textStyleName);
        if (textParagraphStyleName != null)
            writer.writeAttribute("text:paragraph-style-name", textParagraphStyleName);
        writer.writeEndElement();
    }

    /**
     * Only two of the four names have getters. The paragraph style names come back out only
     * through writeElement.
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
