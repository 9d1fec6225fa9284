/*
 * Holds a single val attribute carrying an OrderType code. The default is the code for "minMax":
 * it is set on construction and replaced only by a parsed val. writeTo omits val when the value
 * equals that default, so reading the written output back yields the same value.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class MinMaxValue extends com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase
{
    private int value;

    /**
     * Computed once, when the class is loaded, by parsing the "minMax" name through OrderType.
     */
    public static final int defaultValue = OrderType.parse("minMax");

    private static final KeywordTable attributeNames = new KeywordTable("val");

    public MinMaxValue(final XmlReader reader)
    {
        initValue();

        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String attribute, String value)
            {
                switch (attributeNames.indexOf(attribute))
                {
                    case 0: // val
                        // Replaces the default set by initValue.
                        MinMaxValue.this.value = OrderType.parse(value);;
                        return true;
                }

                return false;
            }
        });

        readContent(reader);
    }

    public MinMaxValue()
    {
        initValue();
    }

    private void initValue()
    {
        value = defaultValue;
    }

    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // A value equal to the default produces an empty element with no val, which the reader
        // constructor maps back to the default.
        if (value != defaultValue)
        {
            writer.writeAttribute("val", OrderType.format(value));
        }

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
