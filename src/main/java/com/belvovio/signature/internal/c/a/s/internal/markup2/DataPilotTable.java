/*
 * Models a named table element that holds an ordered list of group-member children. Reading takes
 * the name attribute and builds one TableSource3 per matching child, appending them in document
 * order. Write emits the name and then every member, in list order, under the table prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DataPilotTable extends XmlElementBase {
    private String name;
    /**
     * Never null after construction, because both constructors call initDefaults; write iterates
     * over it without a null check.
     */
    private List<TableSource3> members;
    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable("table:name", "table:data-pilot-group-member");

    public DataPilotTable(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        DataPilotTable.this.name = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {

            @Override
            public boolean handle(XmlReader child) {
                // Children are matched against the full name from the reader. For example, a child
                // named "table:data-pilot-group-member" hits entry 1 and becomes a member, while
                // any other child returns false.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    case 1:
                        TableSource3 member = new TableSource3(reader);
                        members.addItem(member);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public DataPilotTable() {
        initDefaults();
    }

    private void initDefaults() {
        members = new List<TableSource3>();
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // The name is written even when it was never set.
        writer.writeAttribute("table:name", this.name);
        // Disposal sits in a finally block, so it runs even when a member's write throws.
        Iterator iterator = members.iterator();
        try {
            while (iterator.hasNext()) {
                ((TableSource3) iterator.next()).write("table", writer, "data-pilot-group-member");
            }
        } finally {
            // the collection's iterator may hold resources that need releasing
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
