/*
 * Models an element that holds only a chart:style-name attribute. The reader constructor picks
 * that attribute out through the shared keyword table and ignores any other attribute. writeTo
 * writes it back under the caller's prefix and local name, and leaves the attribute out while it
 * is null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChartStyleReference extends ElementBase
{
    private String styleName;

    public ChartStyleReference(XmlReader reader)
    {
        this.readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                    {
                        styleName = value;
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
        // Called once the attributes are taken, so the reader goes on past this element; nothing
        // from the element's body is stored.
        this.readContent(reader);
    }

    public ChartStyleReference()
    {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        if (styleName != null) writer.writeAttribute("chart:style-name", styleName);
        writer.writeEndElement();
    }

    /**
     * The position of each name is the case label in the attribute handler, so "chart:style-name"
     * at index 0 is what sets styleName.
     */
    private static final KeywordTable attributeNames = new KeywordTable("chart:style-name");
}
