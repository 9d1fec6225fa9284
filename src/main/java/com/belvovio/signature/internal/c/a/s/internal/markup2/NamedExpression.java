/*
 * Reads an expression element with a name, an optional formula, a number format, a letter-sync
 * flag and a reference name, plus its text body, and writes it back in the same shape. Attributes
 * are mapped through readAttributes. The body loop then skips child elements and joins the text
 * and whitespace nodes into content, which write emits after the attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NamedExpression extends ElementBase
{
    private String name;
    private String formula;
    private String numFormat;
    /**
     * Three-state flag: -1 marks an absent attribute; 1 is written as true and any other parsed
     * value as false.
     */
    private byte numLetterSync;
    private String refName;
    private String content;
    private static final KeywordTable attributeNames = new KeywordTable("text:name", "text:formula", "style:num-format", "style:num-letter-sync", "text:ref-name");

    public NamedExpression(XmlReader reader)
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
                        name = attributeValue;
                        break;
                    }
                    case 1:
                    {
                        formula = attributeValue;
                        break;
                    }
                    case 2:
                    {
                        numFormat = attributeValue;
                        break;
                    }
                    case 3:
                    {
                        numLetterSync = ElementBase.parseByte(attributeValue);
                        break;
                    }
                    case 4:
                    {
                        refName = attributeValue;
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
        // An empty element has no body, so the attributes alone make up the value and content
        // stays null.
        if (reader.isEmptyElement())
        {
            return;
        }
        String startName = reader.getLocalName();
        // Set after reader.skip, so that the next pass can use the node the skip moved to.
        boolean needRead = false;
        // child elements are skipped, text nodes are collected
        while (((needRead && !reader.isEndElement()) || reader.read()) && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getLocalName(), startName)))
        {
            needRead = false;
            if (reader.getNodeType() == 1)
            {
                String localName = reader.getLocalName();
                // The lookup uses the attribute table, but the switch has no named cases, so every
                // child element is skipped whatever its name.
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
            // Only text, whitespace and significant whitespace nodes (types 3, 13 and 14) reach
            // the concatenation below.
            if (reader.getNodeType() != 3 && reader.getNodeType() != 13 && reader.getNodeType() != 14)
            {
                continue;
            }
            String text = reader.getValue();
            // Fragments are appended in document order; for example x<y/>z is stored as "xz" once
            // the child is skipped.
            content = StringHelper.concat(content, text);
        }
    }

    public NamedExpression()
    {
        this.initFields();
    }

    private void initFields()
    {
        numLetterSync = -1;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);
        // The name is written unconditionally, while every other attribute appears only when it
        // was read or set.
        writer.writeAttributeString("text:name", name);
        if (formula != null)
        {
            writer.writeAttributeString("text:formula", formula);
        }
        if (numFormat != null)
        {
            writer.writeAttributeString("style:num-format", numFormat);
        }
        if (numLetterSync != -1)
        {
            writer.writeAttributeString("style:num-letter-sync", numLetterSync == 1 ? "true" : "false");
        }
        if (refName != null)
        {
            writer.writeAttributeString("text:ref-name", refName);
        }
        // Content is null when no text node was read, and then no text is written inside the
        // element.
        if (content != null)
        {
            writer.writeString(content);
        }
        writer.writeEndElement();
    }
}
