/*
 * Keeps one optional string attribute and writes it back. The reading constructor collects the
 * attribute through an attribute handler and then calls readFrom. writeElement emits the attribute
 * only when a value was captured.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.common.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element with an optional w:original attribute.
 */
public class OriginalTextElement extends ElementBase
{
    private String originalValue;

    private static final KeywordTable attributeNames = new KeywordTable("w_Original");

    public OriginalTextElement(XmlReader reader)
    {

        read(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                // Only the single table entry, index 0, is stored; any other attribute name
                // returns false and is not kept.
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                    {
                        originalValue = value;
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });

        readFrom(reader);
    }

    public OriginalTextElement()
    {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // A null value, as after the empty constructor or when no matching attribute was read,
        // produces the element with no attributes.
        if (originalValue != null)
        {
            writer.writeAttributeString("w:original", originalValue);
        }

        writer.writeEndElement();
    }
}
