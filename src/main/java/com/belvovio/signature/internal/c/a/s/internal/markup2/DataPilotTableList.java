/*
 * Holds an ordered list of data-pilot-table children. The reader constructor appends one
 * PivotTableElement per matching child in document order, and writeContent writes them back in
 * that same order inside the element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DataPilotTableList extends XmlElementBase {
    private List<PivotTableElement> tables;
    private static final KeywordTable TABLE_KEY = new KeywordTable("data-pilot-table");

    public DataPilotTableList(XmlReader reader) {
        initTables();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                // Only data-pilot-table children are taken; any other name returns false so it is
                // not handled here.
                switch (TABLE_KEY.indexOf(reader.getLocalName())) {
                    case 0: {
                        PivotTableElement table = new PivotTableElement(reader);
                        tables.addItem(table);
                        return true;                    }
                }
                return false;
            }
        });
    }

    public DataPilotTableList() {
        initTables();
    }

    /**
     * The list is created in both constructors, so writeContent never meets a null list and writes
     * an empty element when nothing was read.
     */
    private void initTables() {
        this.tables = new List<PivotTableElement>();
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String) null);
        {
            Iterator<PivotTableElement> iterator = this.tables.iterator();
            try {
                while (iterator.hasNext()) {
                    PivotTableElement item = iterator.next();
                    // Each table is written under the table prefix regardless of the prefix given
                    // for the enclosing element.
                    item.writeContent("table", writer, "data-pilot-table");
                }
            }
            finally {
                // Disposes the iterator in finally, when it supports IDisposable, even if writing
                // an item throws.
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        writer.writeEndElement();
    }
}
