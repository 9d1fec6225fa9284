/*
 * Reads and writes a field element with a reference name, a reference-format code and text
 * content. The reading constructor handles the two attributes first. It then walks the reader by
 * hand until it reaches the closing node of its own element. Child elements are skipped whole, and
 * text-bearing nodes are concatenated into content. writeElement writes each attribute only when
 * it was set, then writes the escaped content as raw text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class SequenceField extends XmlElementBase
{
    public SequenceField(XmlReader reader)
    {
        this.setDefaults();
        this.readAttributes(reader, new XmlElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String attributeName, String attributeValue)
            {
                switch (SequenceField.attributeNames.indexOf(attributeName))
                {
                    case 0:
                        SequenceField.this.refName = attributeValue;
                        return true;
                    case 1:
                        SequenceField.this.referenceFormat = FieldTypes.parseFieldType(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // An empty element has no content and no closing node, so reading stops here. content
        // stays null and no text is written later.
        if (reader.isEmptyElement())
        {
            return;
        }

        // The element's own name is kept so the loop can tell its closing node apart from the end
        // nodes of other elements.
        String elementName = reader.getLocalName();

        // After a child element was skipped the reader already stands on the next node,
        // so it is not advanced again before that node is examined.
        boolean skipped = false;
        // The reader is advanced through hasMore only when the previous pass did not skip a child.
        // The loop ends when input runs out, or at a node of type 15 whose local name equals
        // elementName.
        while ((skipped || reader.hasMore())
                && (reader.getNodeType() != 15 || !StringHelper.isEqual(reader.getLocalName(), elementName)))
        {
            skipped = false;

            if (reader.getNodeType() == 1)
            {
                // The switch has only a default branch, so every child element is skipped whatever
                // its name.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    default:
                        reader.skip();
                        skipped = true;
                        continue;
                }
            }

            if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14)
            {
                // Text pieces are appended in the order they are read; for example, "Fig" followed
                // by " 1" gives "Fig 1".
                this.content = StringHelper.concat(this.content, reader.getValue());
            }
        }
    }

    public SequenceField()
    {
        this.setDefaults();
    }

    private void setDefaults()
    {
        // refName and content have no default and stay null, and null fields are left out when
        // writing.
        this.referenceFormat = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        if (this.refName != null)
        {
            writer.writeAttributeString("text:ref-name", this.refName);
        }

        if (this.referenceFormat != 0)
        {
            writer.writeAttributeString("text:reference-format", FieldTypes.formatFieldType(this.referenceFormat));
        }

        if (this.content != null)
        {
            // The content goes out through writeRaw, so escapeText is what turns &, < and > into
            // entities. Quotes are not escaped, because this is element text, not an attribute.
            writer.writeRaw(escapeText(this.content));
        }

        writer.writeEndElement();
    }

    /**
     * Example: "a<b & c" becomes "a&lt;b &amp; c".
     */
    private static String escapeText(String text)
    {
        // The capacity is the input length, and the builder grows when entities make the output
        // longer.
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&':
                    builder.append("&amp;");
                    break;
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                default:
                    builder.append(c);
            }
        }
        return builder.toString();
    }

    private static final KeywordTable attributeNames = new KeywordTable(new String[] {"text:ref-name", "text:reference-format"});
    private String refName;
    private int referenceFormat;
    private String content;
}
