/*
 * Carries a single chart:style-name attribute, which is stored as raw text when read and written
 * back unchanged only if it is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;

public class ChartStyle extends ElementBase
{
    private String styleName;

    private static final KeywordTable keywords = new KeywordTable(
        "chart:style-name");

    public ChartStyle()
    {
    }

    public ChartStyle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                // Only index 0 exists in the table, so every other attribute name falls to default
                // and returns false.
                switch (keywords.indexOf(name))
                {
                    case 0:
                        styleName = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    @Override
    public void write(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        // Null means the attribute was absent or never set, and the element is then written
        // without attributes.
        if (this.styleName != null)
            writer.writeAttributeString("chart:style-name", this.styleName);

        writer.writeEndElement();
    }
}
