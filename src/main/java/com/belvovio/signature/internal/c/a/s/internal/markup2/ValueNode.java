/*
 * Stores a single val attribute as an int code from TextSpacingMapper and writes it back as an
 * element with no children. The reading constructor sets the default, reads val, then hands the
 * rest of the element to readContent; writeXml omits val when it equals ZERO.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

public class ValueNode extends ElementBase
{

    private int value;
    public static final int ZERO;
    private static final KeywordTable ATTRIBUTE_NAMES;
    
    public ValueNode(XmlReader reader)
    {
        reset();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        // ValueNode.this is needed because the handler parameter named value hides
                        // the field.
                        ValueNode.this.value = TextSpacingMapper.parseSpacing(value);
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
        // readContent is called after the attributes so that the reader moves past this element's
        // content.
        readContent(reader);
    }

    private void reset()
    {
        value = ZERO;
    }

    public ValueNode()
    {
        reset();
    }

    public final int getValue()
    {
        return value;
    }

    public final void setValue(int value)
    {
        this.value = value;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // Writing only non-default values means a val that parses to the same code as "zero"
        // disappears on a round trip.
        if (value != ZERO)
            writer.writeAttribute("val", TextSpacingMapper.formatSpacing(value));
        writer.writeEndElement();
    }

    static 
    {
        // ZERO is taken from parseSpacing itself, so it always matches the code the reader assigns
        // for the keyword zero.
        ZERO = TextSpacingMapper.parseSpacing("zero");
        ATTRIBUTE_NAMES = new KeywordTable(new String[] {
            "val"
        });
    }
}
