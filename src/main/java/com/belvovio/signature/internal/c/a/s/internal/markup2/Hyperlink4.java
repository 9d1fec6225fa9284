/*
 * Holds the href attribute of a link element: the reader constructor keeps the value whose name
 * matches HREF_NAME and readContent then consumes the body, while writeTo emits an empty element
 * carrying only that attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

public class Hyperlink4 extends ElementBase
{
    private String href;

    public Hyperlink4(yd reader)
    {
        this.readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (HREF_NAME.indexOf(name))
                {
                    case 0:
                        href = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readContent(reader);
    }

    public Hyperlink4()
    {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        // Any body content met in the constructor is not stored, so none is written back here.
        writer.writeStartElement(prefix, name, null);
        writer.writeAttribute("xlink:href", href);
        writer.writeEndElement();
    }

    private static final KeywordTable HREF_NAME = new KeywordTable("xlink:href");
}
