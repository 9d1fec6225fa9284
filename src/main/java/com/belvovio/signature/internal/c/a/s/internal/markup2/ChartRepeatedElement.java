package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Element carrying the chart:repeated and chart:style-name attributes.
 */
public class ChartRepeatedElement  extends XmlElementBase
{
    /**
     <attribute name="chart:repeated"/>
     */
    private long repeated;
    /**
     <attribute name="chart:style-name"/>
     */
    private String styleName;

    private static final KeywordTable attributeNames = new KeywordTable("chart:repeated", "chart:style-name");
    public ChartRepeatedElement(XmlReader reader)
    {
        // The field starts at the 0xffffffff sentinel, so a missing chart:repeated attribute stays
        // unwritten on output.
        resetDefaults();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0: //"chart:repeated"
                        repeated = parseLong(value);
                        return true;
                    case 1: //"chart:style-name"
                        styleName = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Whatever content the element has is consumed here, so the reader ends past this element.
        readContent(reader);
    }

    /**
     Initializes a new instance of the ChartRepeatedElement class.
     */
    public ChartRepeatedElement()
    {
        resetDefaults();
    }
    private void resetDefaults()
    {
        // 0xffffffff marks "not given"; writeContent omits the attribute while this value holds.
        repeated = 0xffffffffL;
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
        writer.writeStartElement(prefix, tagName, null);
        // Only the low 32 bits are compared. Any value whose low 32 bits are all set, such as -1L,
        // counts as the sentinel and is not written.
        if ((repeated & 0xFFFFFFFFL) != 0xffffffffL)
            writer.writeAttribute("chart:repeated", LongFormatter.format(repeated));
        if (styleName != null)
            writer.writeAttribute("chart:style-name", styleName);
        writer.writeEndElement();
    }
}
