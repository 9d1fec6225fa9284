/*
 * Holds an item reference and an annotation flag read from the attributes i and annotation, and
 * writes them back as attributes of one element. The flag is parsed and formatted with
 * BoolFormatMap and is dropped on write when it is 0. The item is written only when an i attribute
 * was seen.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ItemAnnotation extends ElementBase
{
    /**
     * Stays null unless the reader supplied an i attribute; writeXml uses that null to decide
     * whether to emit i.
     */
    private GenericFormElement item;

    private int annotation;

    private static final KeywordTable attributeNames = new KeywordTable("i", "annotation");

    /**
     * ItemAnnotation object constructor.
     * 
     * @param reader
     *            XmlReader object.
     */
    public ItemAnnotation(XmlReader reader)
    {
        // reset only clears annotation, leaving item null until an i attribute is read.
        reset();
        readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                        item = new GenericFormElement();
                        return true;
                    case 1:
                        annotation = BoolFormatMap.parse(value);
                        return true;
                }
                return false;
            }
        });

        // Element content is consumed after the attributes have been handled.
        readContent(reader);
    }

    /**
     * Default ItemAnnotation object constructor.
     */
    public ItemAnnotation()
    {
        reset();
    }

    private void reset()
    {
        annotation = 0;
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

        if (item != null)
        {
            writer.writeAttribute("i", item.getValue());
        }

        if (annotation != 0)
        {
            writer.writeAttribute("annotation", BoolFormatMap.format(annotation));
        }

        writer.writeEndElement();
    }
}
