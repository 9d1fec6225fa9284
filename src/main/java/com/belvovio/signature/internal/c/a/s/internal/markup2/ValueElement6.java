/*
 * Holds one label-position code read from the val attribute through LabelPositionValues, and
 * writes it back unless it equals NONE, the code of "none", which is also the default both
 * constructors set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

public class ValueElement6 extends ElementBase
{
    private int value;

    public ValueElement6(yd reader)
    {
        this.resetValue();
        this.readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (VAL_NAME.indexOf(name))
                {
                    case 0:
                        ValueElement6.this.value = LabelPositionValues.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readContent(reader);
    }

    public ValueElement6()
    {
        this.resetValue();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        // A value read as "none" is thus left out on output, exactly as if the attribute had been
        // absent.
        if (this.value != NONE)
            writer.writeAttribute("val", LabelPositionValues.format(this.value));
        writer.writeEndElement();
    }

    private void resetValue()
    {
        this.value = NONE;
    }

    public final int getValue()
    {
        return this.value;
    }

    private static final KeywordTable VAL_NAME = new KeywordTable("val");

    /**
     * Initialised from the parser itself, so NONE always matches whatever code LabelPositionValues
     * gives "none".
     */
    public static final int NONE = LabelPositionValues.parse("none");
}
