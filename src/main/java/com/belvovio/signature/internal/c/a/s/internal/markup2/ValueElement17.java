/*
 * Wraps one small unsigned number carried in a val attribute, read from XML or set directly, and
 * writes it back. Both constructors reset the value to 0 first. writeElement treats 0 as absent,
 * so an element read with val="0" is written without the attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ValueElement17 extends ElementBase {

    private byte value;
    private static final KeywordTable KNOWN_ATTRIBUTES = new KeywordTable("val");

    public ValueElement17(XmlReader reader)
    {
        super();
        resetValue();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                boolean result = true;
                switch (KNOWN_ATTRIBUTES.indexOf(localName))
                {
                    case 0:
                    {
                        // The qualified name is needed because the handler's parameter is also
                        // called value and would hide the field.
                        ValueElement17.this.value = LongFormatter.parseUnsignedByte(value);
                        break;
                    }
                    default:
                    {
                        result = false;
                    }

                }
                return result;
            }

        });
        // Runs after the attributes; no child content is kept.
        readChildren(reader);
    }

    public ValueElement17()
    {
        super();
        resetValue();
    }

    private void resetValue()
    {
        value = 0;
    }

    @Override
    public void writeElement(String namespaceUri, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(namespaceUri, elementName, null);
        if (value != 0)
        {
            writer.writeAttribute("val", LongFormatter.formatByte(value));
        }
        writer.writeEndElement();
    }

    public final byte getValue()
    {
        return value;
    }

    /**
     * Setting 0 removes the val attribute from the output.
     */
    public final void setValue(byte value)
    {
        this.value = value;
    }
}
