/*
 * Reads and writes an element with a numeric "idx" attribute and a text body. For example, index 3
 * with value "abc" is written as idx="3" followed by the text "abc".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element with an "idx" attribute and a text value.
*/
public class ItemIndex extends ElementBase 
{
    /**
     * Stays 0 when the attribute is absent, and that 0 is still written out.
     */
    private long index;
    private String value;

    public ItemIndex(final XmlReader reader)
    {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Here the table lists attribute names; only "idx" is kept, and other attributes
                // return false.
                switch (elementNames.indexOf(name))
                {
                    case 0:
                        index = parseLong(value);
                        return true;
                }

                return false;
            }
            
        });

        // An empty element has no text, so value stays null.
        if (reader.isEmptyElement())
            return;

        // Step into the element and read its text content.
        reader.moveNext();
        value = reader.readContentText();
    }

    public ItemIndex()
    {
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String localName) 
    {
        writer.writeStartElement(prefix, localName, null);

        // The attribute is written unconditionally and before the text, since attributes must
        // precede content.
        writer.writeAttributeString("idx", LongFormatter.formatLong(index));
        writer.writeString(value);

        writer.writeEndElement();
    }

    public final long getIndex()
    {
        return index;
    }

    public final void setIndex(long value)
    {
        index = value;
    }

    public final String getValue()
    {
        return value;
    }

    public final void setValue(String value)
    {
        this.value = value;
    }

    private static final KeywordTable elementNames = new KeywordTable(new String[] {"idx" });
}
