/*
 * Holds a table name, an expression and an optional base cell address, each taken from an
 * attribute, and writes them back as attributes of one element. The reading constructor keeps only
 * these three attributes and skips the element's content. writeXml always writes name and
 * expression, and writes the base cell address only when it is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Table Ref
*/
public class TableRef extends ElementBase
{
    /**
     Table Name
    */
    private String tableName;

    /**
     Expression
    */
    private String expression;

    /**
     Base Cell Address
    */
    private String baseCellAddress;

    /**
     * Entries are matched against the attribute names passed to the handler, and these entries
     * carry the table prefix; names that match none of them reach the default branch.
     */
    private static final KeywordTable attributeNames = new KeywordTable("table:name", "table:expression", "table:base-cell-address");


    /**
     Initializes a new instance of the TableRef class.
     @param reader The reader.
    */
    public TableRef(XmlReader reader)
    {
        parseAttributes(reader, new TableRef.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                    {
                        tableName = value;
                        return true;
                    }
                    case 1:
                    {
                        expression = value;
                        return true;
                    }
                    case 2:
                    {
                        baseCellAddress = value;
                        return true;
                    }
                    default:
                    {
                        return false;
                    }
                }
            }
        });
        // Content is skipped after the attributes, so nested elements are not kept.
        skipContent(reader);
    }

    /**
     Initializes a new instance of the TableRef class.
    */
    public TableRef()
    {
    }

    @Override
    public void writeXml(String rootName, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(rootName, elementName, null);

        // name and expression have no null check, unlike base-cell-address below; on a
        // default-constructed instance both are null.
        writer.writeAttribute("table:name", this.tableName);
        writer.writeAttribute("table:expression", this.expression);
        if (this.baseCellAddress != null)
        {
            writer.writeAttribute("table:base-cell-address", this.baseCellAddress);
        }

        writer.writeEndElement();
    }
}
