/*
 * Holds the database and query names of a range element: the reader constructor takes those two
 * attributes and skips the rest of the element, and write emits both attributes back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DatabaseRange extends XmlElementBase
{

    private static final KeywordTable attributeNames = new KeywordTable(new String[] {
        "table:database-name", "table:query-name"
    });
    private String databaseName;
    private String queryName;

    public DatabaseRange(XmlReader reader)
    {
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean onAttribute(String namespacePrefix, String value)
            {
                switch(DatabaseRange.attributeNames.indexOf(namespacePrefix))
                {
                case 0: // '\0'
                    databaseName = value;
                    return true;

                case 1: // '\001'
                    queryName = value;
                    break;

                default:
                    return false;
                }
                return true;
            }

        });
        // Any child content is skipped, so only the two attribute values survive a read and write.
        skipElement(reader);
    }

    public DatabaseRange()
    {
    }

    @Override
    public void write(String namespacePrefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(namespacePrefix, elementName, null);
        // Both attributes are always emitted; neither is treated as optional.
        writer.writeAttributeString("table:database-name", databaseName);
        writer.writeAttributeString("table:query-name", queryName);
        writer.writeEndElement();
    }
}
