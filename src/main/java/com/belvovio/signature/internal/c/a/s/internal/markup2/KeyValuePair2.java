/*
 * Reads and writes an element carrying a key attribute and a val attribute, kept as two strings.
 * The reading constructor matches attributes by name through attributeNames and then calls
 * readContent. writeElements writes both attributes every time, even when one was never read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class KeyValuePair2 extends ElementBase
{
    private String key;
    private String value;

    private static final KeywordTable attributeNames = new KeywordTable("key", "val");

    public KeyValuePair2(XmlReader reader)
    {
        this.readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.getIndex(name))
                {
                    case 0:
                        key = value;
                        return true;
                    case 1:
                        // The qualified this is needed because the handler's parameter is also
                        // named value and would otherwise shadow the field.
                        KeyValuePair2.this.value = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    public KeyValuePair2()
    {
    }

    @Override
    public void writeElements(String namespace, XmlWriter xml, String name)
    {
        xml.writeStartElement(namespace, name, null);

        xml.writeAttributeString("key", this.key);
        xml.writeAttributeString("val", this.value);

        xml.writeEndElement();
    }
}
