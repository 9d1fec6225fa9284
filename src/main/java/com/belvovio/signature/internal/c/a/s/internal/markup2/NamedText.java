package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element carrying a text:name attribute.
 */
public class NamedText extends ElementBase
{
    /**
     * Stays null unless a text:name attribute is read.
     */
    private String textName;

    private static final KeywordTable attributeNames = new KeywordTable("text:name");

    /**
     * NamedText object constructor.
     * 
     * @param reader
     *            XmlReader object.
     */
    public NamedText(XmlReader reader)
    {
        readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                        textName = value;
                        return true;
                }
                return false;
            }
        });

        readContent(reader);
    }

    /**
     * Default NamedText object constructor.
     */
    public NamedText()
    {
    }

    /**
     * Writes object data to xml, using xml writer.
     * 
     * @param prefix
     *            namespace prefix.
     * @param writer
     *            XML writer, data writes to.
     * @param localName
     *            local name prefix.
     */
    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // The attribute is written every time, whether or not a name was read or set.
        writer.writeAttribute("text:name", textName);

        writer.writeEndElement();
    }
}
