/*
 * Holds the name, source name, object name and optional credentials of a table data source, read
 * from table: attributes and written back in a fixed order. The reading constructor stores each
 * attribute string as given, and unknown attributes return false from the handler. On writing, the
 * three name attributes are always emitted, while user name and password appear only when set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ServiceSourceElement extends ElementBase
{
    private String name;
    private String sourceName;
    private String objectName;
    private String userName;
    private String password;

    public ServiceSourceElement(final XmlReader reader)
    {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value)
            {
        switch (keys.indexOf(name))
                {
                    case 0: // table:name
                        ServiceSourceElement.this.name = value;
                        return true;
                    case 1: // table:source-name
                        ServiceSourceElement.this.sourceName = value;
                        return true;
                    case 2: // table:object-name
                        ServiceSourceElement.this.objectName = value;
                        return true;
                    case 3: // table:user-name
                        ServiceSourceElement.this.userName = value;
                        return true;
                    case 4: // table:password
                        ServiceSourceElement.this.password = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readElement(reader);
    }

    public ServiceSourceElement()
    {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // These three attributes are written without a null check, unlike the user name and
        // password below.
        writer.writeAttributeString("table:name", name);
        writer.writeAttributeString("table:source-name", sourceName);
        writer.writeAttributeString("table:object-name", objectName);
        // A null user name or password means the attribute was absent or never set, and it is then
        // left out of the output.
        if (userName != null)
            writer.writeAttributeString("table:user-name", userName);
        if (password != null)
            writer.writeAttributeString("table:password", password);
        writer.writeEndElement();
    }

    /**
     * Positions 0 to 4 match the cases in the constructor, from table:name to table:password.
     */
    private static final KeywordTable keys = new KeywordTable(
        "table:name",
        "table:source-name",
        "table:object-name",
        "table:user-name",
        "table:password");
}
