/*
 * Holds a boolean array flag and a text value for one element, read from an XmlReader and written
 * back through an XmlWriter. The reading constructor sets the flag from its attribute. Then,
 * unless the element is empty, it steps into the element and takes its string content as the text.
 * writeXml emits the element with the flag only when it is set, followed by the text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Worksheet Array Info
*/
public class ArrayInfo extends ElementBase
{
    /**
     Array Flag
    */
    private boolean array;

    /**
     Array Text
    */
    private String text;

    /**
     * Attribute names are matched by position: index 0 is the only entry, so any other attribute
     * name makes the handler return false.
     */
    private static final KeywordTable attributeNames = new KeywordTable("array");

    /**
     Initializes a new instance of the ArrayInfo class.
    */
    public ArrayInfo(XmlReader reader)
    {
        // The flag is reset to false before attributes are parsed, so an element without the
        // attribute keeps false.
        this.initDefaults();

        parseAttributes(reader, new ArrayInfo.AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                    {
                        array = LongFormatter.toBoolean(value);
                        return true;
                    }
                    default:
                    {
                        return false;
                    }
                }
            }
        });

        // An empty element has no content to read, so text stays null in that case.
        if (reader.isEmptyElement())
        {
            return;
        }
  
        // Moves the reader off the start tag so that readString sees the element's content.
        reader.read();
        this.text = reader.readString();
    }

    /**
     Initializes a new instance of the ArrayInfo class.
    */
    public ArrayInfo()
    {
        this.initDefaults();
    }

    private void initDefaults()
    {
        array = false;
    }

    @Override
    public void writeXml(String rootName, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(rootName, elementName, null);

        // Only a true flag is written, which makes the written value always "1"; false counts as
        // the default and is left out.
        if (this.array != false)
        {
            writer.writeAttribute("array", this.array ? "1" : "0");
        }

        writer.writeString(this.text);

        writer.writeEndElement();
    }
}
