/*
 * Parses a text field element that carries an optional fixed flag and plain text content, and
 * writes both back out. Attributes go through readAttributes. The body loop then skips every child
 * element and appends each text or whitespace node to a single string.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FixedTextField extends ElementBase
{
    /**
     * Three-state flag: -1 when the attribute was absent, otherwise the parsed byte. write treats
     * 1 as true and any other value as false.
     */
    private byte fixed;
    private String text;
    private static final KeywordTable attributeNames = new KeywordTable("text:fixed");
    
    public FixedTextField(XmlReader reader)
    {
        this.initFields();
        this.readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String attributeName, String attributeValue)
            {
                switch (attributeNames.indexOf(attributeName))
                {
                    case 0:
                    {
                        fixed = ElementBase.parseByte(attributeValue);
                        break;
                    }
                    default:
                    {
                        return false;
                    }
                }
                return true;
            }
        });
        if (reader.isEmptyElement())
        {
            return;
        }
        String startName = reader.getLocalName();
        // Set after reader.skip, which already leaves the reader on the next node, so the loop
        // examines that node instead of reading past it.
        boolean needRead = false;
        // child elements are skipped, text nodes are collected
        while ((needRead || reader.read()) && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getLocalName(), startName)))
        {
            needRead = false;
            if (reader.getNodeType() == 1)
            {
                String localName = reader.getLocalName();
                switch (attributeNames.indexOf(localName))
                {
                    default:
                    {
                        reader.skip();
                        needRead = true;
                        continue;
                    }
                }
            }
            // Node types 3, 13 and 14 are text, whitespace and significant whitespace; all other
            // nodes, such as comments, add nothing.
            if (reader.getNodeType() != 3 && reader.getNodeType() != 13 && reader.getNodeType() != 14)
            {
                continue;
            }
            String value = reader.getValue();
            // Pieces are joined in document order, so text interrupted by a skipped child is
            // stored without it; for example a<x/>b yields "ab".
            this.text = StringHelper.concat(this.text, value);
        }
    }

    public FixedTextField()
    {
        this.initFields();
    }

    private void initFields()
    {
        fixed = -1;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);
        if (fixed != -1)
        {
            writer.writeAttributeString("text:fixed", fixed == 1 ? "true" : "false");
        }
        if (text != null)
        {
            writer.writeString(text);
        }
        writer.writeEndElement();
    }
}
