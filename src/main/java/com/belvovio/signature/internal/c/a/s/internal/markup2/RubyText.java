package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Represents an XML element with a text style name and text content.
/// </summary>
public class RubyText extends XmlElementBase
{
    /**
     * Stays null when the element is empty or holds no text nodes. writeTo then writes no content.
     */
    private String styleName;
    private String text;

    /**
     * Initializes a new instance of the {@link RubyText} class.
     *
     * @param reader the data reader to read the element from.
     */
    public RubyText(XmlReader reader)
    {
        this.readAttributes(reader, new AttributeHandler()
        {
            /**
             * @param k attribute key
             * @param v attribute value
             * @return true, if key-value was recognized
             */
            @Override
            public boolean handle(String k, String v)
            {
                switch (ATTRIBUTE_NAMES.indexOf(k))
                {
                    case 0:
                        styleName = v;
                        return true;

                    default:
                        return false;
                }
            }
        });

        // An empty element has no content, so text is left null.
        if (reader.isEmptyElement())
        {
            return;
        }

        // collect text and whitespace nodes up to the matching end element, skipping child elements
        String startName = reader.getName();
        boolean skipped = false;
        while ((skipped || reader.hasNext())
                && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), startName)))
        {
            skipped = false;
            if (reader.getNodeType() == 1)
            {
                // ATTRIBUTE_NAMES holds only an attribute name and the switch has only a default
                // case, so every child element is skipped whole, including any text inside it.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName()))
                {
                    default:
                        reader.skip();
                        skipped = true;
                        continue;
                }
            }

            if (reader.getNodeType() != 3 && reader.getNodeType() != 13 && reader.getNodeType() != 14)
            {
                continue;
            }

            // Text from successive nodes is appended in document order.
            this.text = StringHelper.concat(this.text, reader.getValue());
        }
    }

    /**
     * Initializes a new instance of the {@link RubyText} class.
     */
    public RubyText()
    {
    }

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "text:style-name");

    @Override
    public void writeTo(String elementName, XmlWriter writer, String namespaceUri)
    {
        writer.writeStartElement(elementName, namespaceUri, null);

        if (null != this.styleName)
        {
            writer.writeAttribute("text:style-name", this.styleName);
        }

        if (null != this.text)
        {
            writer.writeRaw(this.text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }

        writer.writeEndElement();
    }
}
