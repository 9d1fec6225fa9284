/*
 * Holds one integer val attribute that is parsed with LongFormatter when read and formatted back
 * on write, with -1 standing for not set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class IntValueElement extends ElementBase
{
    private int value;

    private static final KeywordTable keywords = new KeywordTable(
        "val");

    public IntValueElement()
    {
        this.resetValue();
    }

    public IntValueElement(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        this.resetValue();

        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (keywords.indexOf(name))
                {
                    case 0:
                        IntValueElement.this.value = LongFormatter.parseInt(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    private void resetValue()
    {
        // -1 is the unset marker. A val of -1 in the input therefore cannot be told apart from a
        // missing one and is not written back.
        this.value = -1;
    }

    @Override
    public void write(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        // For example, val="5" parses to 5 and is written as val="5"; with no val the field stays
        // -1 and the element is written without attributes.
        if (this.value != -1)
            writer.writeAttributeString("val", LongFormatter.formatInt(this.value));

        writer.writeEndElement();
    }
}
