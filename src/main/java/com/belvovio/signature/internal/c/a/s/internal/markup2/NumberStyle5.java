/*
 * Reads and writes an element that carries two number-format attributes, a style code and a count
 * of decimal places. The reading constructor sets the defaults first and then overwrites only the
 * attributes that are present. writeElement emits an attribute only when its value differs from
 * the default. As a result, an explicit "short" style or a zero decimal count in the input is not
 * written back out.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NumberStyle5 extends XmlElementBase
{
    public NumberStyle5(XmlReader reader)
    {
        // Defaults go in before the attributes are read, so missing attributes stay at SHORT and
        // 0.
        this.setDefaults();
        this.readAttributes(reader, new XmlElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String attributeName, String attributeValue)
            {
                switch (NumberStyle5.attributeNames.indexOf(attributeName))
                {
                    case 0:
                        NumberStyle5.this.numberStyle = ShortOrLongType.parse(attributeValue);
                        return true;
                    case 1:
                        NumberStyle5.this.decimalPlaces = LongFormatter.parseInt(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // The element's content is read only after all attributes have been handled.
        this.readContent(reader);
    }

    public NumberStyle5()
    {
        this.setDefaults();
    }

    private void setDefaults()
    {
        this.numberStyle = SHORT;
        this.decimalPlaces = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        if (this.numberStyle != SHORT)
        {
            writer.writeAttributeString("number:style", ShortOrLongType.format(this.numberStyle));
        }

        if (this.decimalPlaces != 0)
        {
            // Before the decimal-places attribute is written, the text namespace is bound under
            // the "odftext" prefix, unless the writer already maps some prefix to it.
            if (writer.lookupNamespace("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
            {
                writer.writeNamespace("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }

            writer.writeAttributeString("number:decimal-places", LongFormatter.formatInt(this.decimalPlaces));
        }

        writer.writeEndElement();
    }

    private static final KeywordTable attributeNames = new KeywordTable(new String[] {"number:style", "number:decimal-places"});
    /**
     * The code for "short" is resolved once, when the class loads. setDefaults and writeElement
     * both compare against it.
     */
    public static final int SHORT = ShortOrLongType.parse("short");
    private int numberStyle;
    private int decimalPlaces;
}
