/*
 * Wraps one integer stored in a "val" attribute. It converts between text and number with
 * ChartStyleType.parseStyle and formatStyle, starts at 0, and can be read or replaced through the
 * getter and setter.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.runtime.ms.System.Xml.XmlReader;

public class IntVal extends XmlElementBase
{
    private int value;
    private static final com.belvovio.signature.internal.util2.KeywordTable ELEMENT_NAME = new com.belvovio.signature.internal.util2.KeywordTable(
            "val");

    public IntVal(XmlReader reader)
    {
        resetValue();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                // The one-entry table gives index 0 only for "val"; every other attribute returns
                // false.
                switch (ELEMENT_NAME.indexOf(name))
                {
                    case 0:
                        IntVal.this.value = ChartStyleType.parseStyle(value);

                        return true;
                    default:
                        return false;
                }
            }
        });
        finishReading(reader);
    }

    public IntVal()
    {
        resetValue();
    }

    private void resetValue()
    {
        value = 0;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // Written on every call, so an element read without "val" comes out with formatStyle(0).
        writer.writeAttribute("val", ChartStyleType.formatStyle(value));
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
