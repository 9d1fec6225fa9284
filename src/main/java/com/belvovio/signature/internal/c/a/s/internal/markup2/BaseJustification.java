/*
 * Holds one integer text-anchor code and writes it back as an element carrying it in m:val. The
 * reading constructor resets the code to 0 before reading attributes, so an element without m:val
 * keeps 0, and TextAnchor3.parse and TextAnchor3.format convert between the text form and the
 * integer.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class BaseJustification extends ElementBase
{
    private int value; // TextAnchor

    public BaseJustification(final XmlReader reader)
    {
        reset();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value)
            {
                switch (valueKeys.indexOf(name))
                {
                    case 0: // m:val
                        // Only the name at position 0 of valueKeys, m:val, reaches this case.
                        BaseJustification.this.value = TextAnchor3.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readElement(reader);
    }

    public BaseJustification()
    {
        reset();
    }

    private void reset()
    {
        value = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // The attribute is written even when the value is still 0, so the output always carries
        // m:val.
        writer.writeAttributeString("m:val", TextAnchor3.format(value));
        writer.writeEndElement();
    }

    public final int getValue()
    {
        return value;
    }

    public final void setValue(int value)
    {
        this.value = value;
    }

    /**
     * Position in this table is the case number in the constructor's switch, so inserting a name
     * before m:val would shift its case.
     */
    private static final KeywordTable valueKeys = new KeywordTable("m:val");
}
