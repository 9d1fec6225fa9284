/*
 * Reads and writes an element that carries one table:id attribute naming the table it refers to.
 * The reading constructor stores the id text unchanged and then calls readContent on the same
 * reader. writeContent emits the id attribute on every call.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Specifies a reference to a &lt;table:table&gt; element.
 */
public class TableRef2 extends ElementBase {
    // <Field name="tableId" Type="String">
    private String tableId;

    // Keywords
    /// <summary>
    /// table:id
    /// </summary>
    private static final KeywordTable KEYS = new KeywordTable("table:id");

    // <Constructor Args="reader">
    public TableRef2(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handleAttribute(String name, String value) {
                // Only the full prefixed name table:id matches position 0; any other attribute
                // returns false.
                switch (KEYS.indexOf(name)) {
                    default:
                        {
                            return false;
                        }
                    case 0:
                        {
                            // Stored verbatim; nothing here checks that a table with this id
                            // exists.
                            tableId = value;
                            return true;
                        }
                }
            }

        });
        readContent(reader);
    }

    // <Constructor>
    public TableRef2() {
    }

    /// <Method Declaration="Public" Name="WriteContent">
    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Written unconditionally, unlike the null-guarded attributes in the neighbouring element
        // classes.
        writer.writeAttributeString("table:id", tableId);
        writer.writeEndElement();
    }
}
