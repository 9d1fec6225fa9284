/*
 * Wraps one int read from an element's val attribute with LongFormatter.parseInteger and written
 * back with formatInteger. Child content of the element being read is skipped. No default is set,
 * so a missing val or the no-argument constructor leaves the field at 0, and writeTo still emits
 * val="0".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class IntegerValue2 extends XmlElementBase
{
    private int value;
    private static final KeywordTable attributeNames = new KeywordTable("val");

    public IntegerValue2(XmlReader reader)
    {
        // Only val is accepted, and every other attribute name makes the handler return false.
        readAttributes(reader, new XmlElementBase.AttributeHandler()
        {
            @Override
            public boolean onAttribute(String prefix, String value)
            {
                switch (attributeNames.indexOf(prefix))
                {
                    case 0:
                    {
                        IntegerValue2.this.value = LongFormatter.parseInteger(value);
                        return true;
                    }
                    default:
                    {
                        return false;
                    }
                }
            }
        }
        );

        skipChildren(reader);
    }

    public IntegerValue2()
    {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // Written unconditionally, with no comparison against a default value.
        writer.writeAttribute("val", LongFormatter.formatInteger(this.value));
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
}
