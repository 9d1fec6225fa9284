/*
 * Keeps an ordered list of TableDatabaseSource entries read from "database-range" children and
 * writes each one back under prefix "table" inside this element. Entries come only from reading,
 * because no method here adds to the list.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class DatabaseRangeList extends ElementBase {
    private List<TableDatabaseSource> ranges;
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("database-range");

    /**
     * The list is created before reading so that the child handler can append to it.
     */
    public DatabaseRangeList(XmlReader reader) {
        initRanges();
        readElement(reader,
                new ChildHandler() {
                    @Override
                    public boolean handle(XmlReader childReader) {
                        // Only "database-range" children are stored; any other name returns false.
                        switch ((ELEMENT_NAMES.indexOf(reader.getLocalName()))) {
                            case 0:
                                TableDatabaseSource tableDatabaseSource = new TableDatabaseSource(reader);
                                ranges.addItem(tableDatabaseSource);
                                return true;

                            default:
                                return false;

                        }
                    }
                });
    }

    public DatabaseRangeList() {
        initRanges();
    }

    private void initRanges() {
        this.ranges = new List<TableDatabaseSource>();
    }


    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // The finally block disposes the iterator if it is IDisposable, even when an entry's
        // writeTo throws.
        Iterator<TableDatabaseSource> iterator = ranges.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().writeTo("table", writer, "database-range");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
