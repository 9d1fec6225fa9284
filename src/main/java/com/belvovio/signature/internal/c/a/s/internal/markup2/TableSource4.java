/*
 * Reads and writes an element naming a database table and column, with optional type, database and
 * data-style attributes, and keeps its mixed content in order. The reader constructor records each
 * text node and each connection-resource child as a named entry in one list and skips other
 * children. writeTo writes the attributes and then replays that list in the same order. Both
 * constructors call resetFields first, so the list exists before anything is added.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Database Source Element
 */
public class TableSource4 extends ElementBase {

    private String tableName;
    /**
     * 0 is the reset default; writeTo omits the table-type attribute while it is 0.
     */
    private int tableType;
    private String databaseName;
    private String dataStyleName;
    private String columnName;
    /**
     * Ordered mixed content: entries named _TEXT hold a String, and entries named
     * connection-resource hold a HyperlinkRef.
     */
    private List<NamedValue> items;

    /**
     * constructor
     *
     * @param reader Xml reader.
     */
    public TableSource4(final XmlReader reader) {
        resetFields();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (attributeNames.lookup(name)) {
                    case 0:
                        tableName = value;
                        return true;
                    case 1:
                        tableType = QueryTypes.parse(value);
                        return true;
                    case 2:
                        databaseName = value;
                        return true;
                    case 3:
                        dataStyleName = value;
                        return true;
                    case 4:
                        columnName = value;
                        return true;
                }
                return false;
            }
        });

        if (reader.isEmptyElement())
            return;

        String startName = reader.getLocalName();
        boolean nextIsParsed = false;
        // node types: 1 element, 3 text, 13 whitespace, 14 significant whitespace, 15 end element
        while (((nextIsParsed && !reader.isEof()) || reader.read()) &&
                !(reader.getNodeType() == 15 && StringHelper.areEqual(reader.getLocalName(), startName))) {
            nextIsParsed = false;

            switch (reader.getNodeType()) {
                case 1:
                    switch (attributeNames.lookup(reader.getLocalName())) {
                        // For example, text, then a connection-resource child, then more text
                        // becomes three entries in that order: _TEXT, connection-resource, _TEXT.
                        case 5:
                            // This branch leaves nextIsParsed false, so the loop's next read()
                            // moves on from wherever the HyperlinkRef constructor leaves the
                            // reader.
                            HyperlinkRef hyperlinkRef = new HyperlinkRef(reader);
                            items.addItem(new NamedValue("connection-resource", hyperlinkRef));
                            break;
                        default:
                            reader.skip();
                            nextIsParsed = true;
                            break;
                    }
                    break;
                case 3:
                case 14:
                case 13:
                    // Each text or whitespace node becomes its own entry; adjacent nodes are not
                    // joined.
                    String text = reader.getValue();
                    items.addItem(new NamedValue("_TEXT", text));
                    break;
            }
        }
    }

    /**
     * constructor
     */
    public TableSource4() {
        resetFields();
    }

    private void resetFields() {
        tableType = 0;
        items = new List<NamedValue>();
    }

    /**
     * Write attributes and elements to XML writer object.
     *
     * @param prefix    Namespace prefix.
     * @param writer    XML writer where to write tags.
     * @param localName Tag name without namespace prefix.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Table name and column name are written with no null check, unlike the other attributes.
        writer.writeAttribute("text:table-name", tableName);
        if (tableType != 0)
            writer.writeAttribute("text:table-type", QueryTypes.format(tableType));
        if (databaseName != null)
            writer.writeAttribute("text:database-name", databaseName);
        if (dataStyleName != null)
            writer.writeAttribute("style:data-style-name", dataStyleName);
        writer.writeAttribute("text:column-name", columnName);

        Iterator<NamedValue> iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue item = iterator.next();
                // Entries are dispatched by name against the same table, using only indexes 6 and
                // 5; an entry with any other name writes nothing.
                switch (attributeNames.lookup(item.getName())) {
                    case 6:
                        writer.writeText((String) item.getValue());
                        break;
                    // The entry name doubles as the local name, so the child is written with
                    // prefix form and local name connection-resource.
                    case 5:
                        ((HyperlinkRef) item.getValue()).writeTo("form", writer, item.getName());
                        break;
                }
            }
        } finally {
            // The finally block disposes the iterator when it implements IDisposable, even if
            // writing an entry throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }

    /**
     * Indexes 0 to 4 are attribute names, 5 is a child element name and 6 marks text entries; the
     * switch cases above depend on this order.
     */
    private static final KeywordTable attributeNames =
            new KeywordTable(new String[]{
                    "text:table-name",
                    "text:table-type",
                    "text:database-name",
                    "style:data-style-name",
                    "text:column-name",
                    "connection-resource",
                    "_TEXT",
            });
}
