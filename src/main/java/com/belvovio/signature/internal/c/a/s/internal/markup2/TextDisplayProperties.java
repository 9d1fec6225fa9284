/*
 * Reads and writes an element with text:display and text:outline-level attributes plus its text
 * content. The reading constructor sets defaults and reads the attributes. It then walks the
 * element body, skipping child elements and appending text and whitespace node values to text
 * until the matching end tag. writeElements always writes both attributes, converting textDisplay
 * through NumberFormatType2 and outlineLevel through LongFormatter. It then writes the collected
 * text, escaped, as raw output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;

public class TextDisplayProperties extends ElementBase
{
    /**
     * Numeric code converted to and from its attribute string by NumberFormatType2; it is 0 unless
     * the attribute sets it.
     */
    private int textDisplay;
    private long outlineLevel;
    private String text;

    private static final KeywordTable attributeNames = new KeywordTable("text:display", "text:outline-level");

    public TextDisplayProperties(XmlReader reader)
    {
        this.initDefaults();

        this.readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.getIndex(name))
                {
                    case 0:
                        textDisplay = NumberFormatType2.fromName(value);
                        return true;
                    case 1:
                        outlineLevel = ElementBase.parseLong(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // An empty element has no body, so there is no text to collect and no end tag to wait for.
        if (reader.isEmptyElement())
            return;

        String startName = reader.getName();

        // Node types: 1 element, 3 text, 13 whitespace, 14 significant whitespace, 15 end element.
        // Child elements are skipped; text content is collected until the closing tag.
        boolean readedAlready = false;
        // After skip the reader already sits on the next node, so readedAlready makes the loop
        // test atEnd instead of calling hasMore again. The loop stops at an end element whose name
        // equals the starting element's name.
        while (((readedAlready && !reader.atEnd()) || reader.hasMore())
                && ((reader.getNodeType() != 15) || !StringHelper.equals(reader.getName(), startName)))
        {
            readedAlready = false;

            if (reader.getNodeType() == 1)
            {
                // The switch has only a default branch, so every child element is skipped whatever
                // its name.
                switch (attributeNames.getIndex(reader.getName()))
                {
                    default:
                        reader.skip();
                        readedAlready = true;
                        continue;
                }
            }

            if ((reader.getNodeType() != 3) && (reader.getNodeType() != 13) && (reader.getNodeType() != 14))
                continue;

            // Text and whitespace values are appended in document order; if none appear, text
            // stays null and no content is written.
            this.text = StringHelper.concat(this.text, reader.getValue());
        }
    }

    public TextDisplayProperties()
    {
        this.initDefaults();
    }

    private void initDefaults()
    {
        this.textDisplay = 0;
    }

    private static String escapeText(String value)
    {
        // The ampersand is replaced first so the ampersands added by the other two replacements
        // are not escaped again; for example, "a<b&c" becomes "a&lt;b&amp;c".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void writeElements(String namespace, XmlWriter xml, String name)
    {
        xml.writeStartElement(namespace, name, null);

        xml.writeAttributeString("text:display", NumberFormatType2.toName(this.textDisplay));
        xml.writeAttributeString("text:outline-level", LongFormatter.format(this.outlineLevel));

        // writeRaw passes the string through unchanged, which is why it goes through escapeText
        // first.
        if (this.text != null)
            xml.writeRaw(escapeText(this.text));

        xml.writeEndElement();
    }
}
