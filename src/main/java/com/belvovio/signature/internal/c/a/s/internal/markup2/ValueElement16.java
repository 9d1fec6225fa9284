package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Represents value XML Element
*/


public class ValueElement16 extends ElementBase
{
    /**
     Value
    */
    private int value;

    private static final KeywordTable attributeNames = new KeywordTable("val");

    /**
      Initializes a new instance of the ValueElement16 class.
     * @param reader The reader.
     */
    public ValueElement16(XmlReader reader)
    {
        this.initDefaults();

        parseAttributes(reader, new ValueElement16.AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                    {
                        // Parsed as a print-scale mode code, and formatted back through the same
                        // class on write.
                        ValueElement16.this.value = PrintScaleModes.parseMode(value);
                        return true;
                    }
                    default:
                    {
                        return false;
                    }
                }
            }
        });

        this.skipContent(reader);
    }

    /**
     * Initializes a new instance of the ValueElement16 class.
     */
    public ValueElement16()
    {
        this.initDefaults();
    }

    private void initDefaults()
    {
        // Zero is the code kept when val is missing.
        this.value = 0;
    }

    /**
     * Saves this instance to a stream.
     * @param rootName Name of the root.
     * @param writer The writer.
     * @param elementName Name of the element.
     */
    @Override
    public void writeXml(String rootName, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(rootName, elementName, null);

        // val is always written, including the default 0, so an element read without val gains one
        // on write.
        writer.writeAttribute("val", PrintScaleModes.formatMode(this.value));

        writer.writeEndElement();
    }
}
