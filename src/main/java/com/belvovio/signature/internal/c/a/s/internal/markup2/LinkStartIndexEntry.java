/*
 * Stores the optional text:style-name attribute of an index entry link start and writes it back
 * unchanged. The reading constructor copies the attribute string as it is, and the writer emits
 * the attribute only when a name was set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class LinkStartIndexEntry extends ElementBase
{
    private String styleName;

    public LinkStartIndexEntry(final XmlReader reader)
    {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value)
            {
        switch (keys.indexOf(name))
                {
                    case 0: // text:style-name
                        LinkStartIndexEntry.this.styleName = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readElement(reader);
    }

    public LinkStartIndexEntry()
    {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // With no style name, the element is written with no attributes at all.
        if (this.styleName != null)
            writer.writeAttributeString("text:style-name", styleName);
        writer.writeEndElement();
    }

    private static final KeywordTable keys = new KeywordTable(
        "text:style-name");
}
