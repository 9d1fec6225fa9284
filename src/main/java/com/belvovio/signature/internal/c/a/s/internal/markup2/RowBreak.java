/*
 * Represents a row or column break with an id, minimum and maximum positions and two flags, read
 * from and written to the attributes id, min, max, man and pt. Reading first resets every field to
 * zero or false, so each missing attribute keeps that default. Writing leaves out every attribute
 * whose value is the default, so reading the output back restores the same fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class RowBreak extends ElementBase
{
    private long identifier;
    private long minimum;
    private long maximum;
    private boolean manual;
    private boolean point;

    public RowBreak(final XmlReader reader)
    {
        // Reset runs before reading so fields absent from the element hold 0 or false rather than
        // any prior value.
        reset();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value)
            {
        switch (keys.indexOf(name))
                {
                    case 0: // id
                        RowBreak.this.identifier = parseLong(value);
                        return true;
                    case 1: // min
                        RowBreak.this.minimum = parseLong(value);
                        return true;
                    case 2: // max
                        RowBreak.this.maximum = parseLong(value);
                        return true;
                    case 3: // man
                        RowBreak.this.manual = LongFormatter.parseBoolean(value);
                        return true;
                    case 4: // pt
                        RowBreak.this.point = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readElement(reader);
    }

    public RowBreak()
    {
        reset();
    }

    private void reset()
    {
        identifier = 0L;
        minimum = 0L;
        maximum = 0L;
        manual = false;
        point = false;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // Only the low 32 bits are tested, so a value such as 0x100000000L counts as zero and its
        // attribute is omitted, while 5 is written as id="5".
        if ((identifier & 0xffffffffL) != 0)
            writer.writeAttributeString("id", LongFormatter.format(identifier));
        if ((minimum & 0xffffffffL) != 0)
            writer.writeAttributeString("min", LongFormatter.format(minimum));
        if ((maximum & 0xffffffffL) != 0)
            writer.writeAttributeString("max", LongFormatter.format(maximum));
        // A false flag is not written, since false is the default after reset; a true flag is
        // written as "1".
        if (manual)
            writer.writeAttributeString("man", manual ? "1" : "0");
        if (point)
            writer.writeAttributeString("pt", point ? "1" : "0");
        writer.writeEndElement();
    }

    /**
     * Order here sets the case numbers: id 0, min 1, max 2, man 3, pt 4.
     */
    private static final KeywordTable keys =
        new KeywordTable("id", "min", "max", "man", "pt");
}
