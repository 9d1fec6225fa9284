/*
 * Represents a link element with an xlink:href and an xlink:type. The type defaults to SIMPLE and
 * is written only when it differs from that default. Attributes are read first, then readContent
 * handles the element body.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class Hyperlink3 extends XmlElementBase
{
    public Hyperlink3(final XmlReader reader)
    {
        // type is set to SIMPLE before parsing, so a link without xlink:type keeps the default,
        // which writeTo then leaves out.
        resetType();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(localName))
                {
                    case 0:
                        href = value;
                        return true;

                    case 1:
                        type = SimpleFieldType.parseSimpleFieldType(value);
                        return true;
                }
                return false;
            }
        });
        readContent(reader);
    }

    public Hyperlink3()
    {
        resetType();
    }

    private void resetType()
    {
        type = SIMPLE;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        // href is written in every case, without a presence check.
        writer.writeAttribute("xlink:href", href);
        if (type != SIMPLE)
            writer.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(this.type));
        writer.writeEndElement();
    }

    private String href;
    private int type;
    /**
     * Computed once by parsing "simple", so the default always matches whatever code
     * SimpleFieldType gives that name.
     */
    public static final int SIMPLE = SimpleFieldType.parseSimpleFieldType("simple");

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[] { "xlink:href", "xlink:type" });
}
