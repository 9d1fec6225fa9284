package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Element carrying a chart:style-name attribute.
 */
public class ChartStyle2  extends XmlElementBase
{
    /**
     <attribute name="chart:style-name"/>
     */
    private String styleName;

    private static final KeywordTable attributeNames = new KeywordTable("chart:style-name");
    public ChartStyle2(XmlReader reader)
    {
        // There is no reset step; styleName is null until the attribute is read, so an absent
        // attribute is not written back.
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0: //"chart:style-name"
                        styleName = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // The element's content is consumed here so the reader moves past it.
        readContent(reader);
    }

    /**
     Initializes a new instance of the ChartStyle2 class.
     */
    public ChartStyle2()
    {
    }

    /**
     Writes the element to the XML writer.
     @param prefix The namespace prefix.
     @param writer The XML writer.
     @param tagName The element tag name.
     */
    @Override
    public void writeContent(String prefix, XmlWriter writer, String tagName)
    {
        // Only chart:style-name is written; the element is always written with no child content.
        writer.writeStartElement(prefix, tagName, null);
        if (styleName != null)
            writer.writeAttribute("chart:style-name", styleName);
        writer.writeEndElement();
    }
}
