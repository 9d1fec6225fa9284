/*
 * Holds a single ref attribute for an element. The reader constructor keeps the value found under
 * "ref" and ignores other attributes, and writeTo writes an element that has only that attribute,
 * under the prefix and name the caller gives.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class StyleReference extends ElementBase
{
    private String ref;

    public StyleReference(XmlReader reader)
    {
        this.readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                    {
                        ref = value;
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
        this.readContent(reader);
    }

    public StyleReference()
    {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // ref is written with no null check, unlike the guarded attributes in the sibling
        // elements; setRef supplies the value for a default-constructed instance.
        writer.writeAttribute("ref", ref);
        writer.writeEndElement();
    }

    public final String getRef()
    {
        return ref;
    }

    public final void setRef(String value)
    {
        ref = value;
    }

    private static final KeywordTable attributeNames = new KeywordTable("ref");
}
