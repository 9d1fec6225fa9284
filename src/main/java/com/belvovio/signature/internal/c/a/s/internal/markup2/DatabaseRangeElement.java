/*
 * Reads and writes an element that carries two table attributes. The reading constructor keeps the
 * database name and the table name, then hands the reader to readElement. write emits the same two
 * attributes on an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.office.engine.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DatabaseRangeElement extends ElementBase {
    private String databaseName;
    private String databaseTableName;
    /**
     * A name's position in this list is its case number in the attribute switch:
     * "table:database-name" is 0 and "table:database-table-name" is 1.
     */
    private static final KeywordTable attributeNames = new KeywordTable(new String[] { "table:database-name", "table:database-table-name" });

    public DatabaseRangeElement(XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (DatabaseRangeElement.attributeNames.indexOf(name)) {
                    case 0:
                        DatabaseRangeElement.this.databaseName = value;
                        break;
                    case 1:
                        DatabaseRangeElement.this.databaseTableName = value;
                        break;
                    default:
                        // Returning false hands an unrecognised attribute back to readAttributes
                        // instead of storing it.
                        return false;
                }

                return true;
            }
        });
        // Called after readAttributes, so both fields are set before readElement handles the rest
        // of the element.
        this.readElement(reader);
    }

    public DatabaseRangeElement() {
    }

    @Override
    public void write(String _prefix, XmlWriter writer, String tagName) {
        writer.writeStartElement(_prefix, tagName, (String)null);
        // Both attributes are written without a null check, unlike the optional attributes in the
        // sibling element classes. An instance made by the no-argument constructor still has both
        // values null here.
        writer.writeAttribute("table:database-name", this.databaseName);
        writer.writeAttribute("table:database-table-name", this.databaseTableName);
        writer.writeEndElement();
    }
}
