/*
 * Holds one long value read by ElementBase.parseLong from the attribute whose name matches
 * W_VAL_NAME, and writes it back as the w:val attribute. The value starts at 0 in both
 * constructors and writeTo writes it unconditionally, so an element with no matched attribute
 * still comes out with w:val written from 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

public class WValue extends ElementBase
{
    private long value;

    public WValue(yd reader)
    {
        this.readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (W_VAL_NAME.indexOf(name))
                {
                    case 0:
                        WValue.this.value = ElementBase.parseLong(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readContent(reader);
    }

    public WValue()
    {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        writer.writeAttribute("w:val", nc.ql(this.value));
        writer.writeEndElement();
    }

    private static final KeywordTable W_VAL_NAME = new KeywordTable("w_Val");
}
