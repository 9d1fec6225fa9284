/*
 * Keeps an ordered list of ShapeSpacing entries read from "ds" child elements and writes each one
 * back as a "ds" element with prefix "a" inside this element. Entries can also be created with
 * addDataSource, and getDataSources returns them as an array.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class DataSourceList extends ElementBase {
    private List<ShapeSpacing> dataSources;
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("ds");

    /**
     * The list is created before reading so that the child handler has somewhere to add entries.
     */
    public DataSourceList(XmlReader reader) {
        initList();
        readElement(reader,
                new ChildHandler() {
                    @Override
                    public boolean handle(XmlReader childReader) {
                        // "ds" is the only recognised child; any other name returns false and is
                        // not stored.
                        switch ((ELEMENT_NAMES.indexOf(reader.getLocalName()))) {
                            case 0:
                                ShapeSpacing shapeSpacing = new ShapeSpacing(reader);
                                dataSources.addItem(shapeSpacing);
                                return true;

                            default:
                                return false;

                        }
                    }
                });
    }

    public DataSourceList() {
        initList();
    }

    private void initList() {
        this.dataSources = new List<ShapeSpacing>();
    }


    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // Entries are written in list order. The finally block disposes the iterator if it is
        // IDisposable, even when a write throws.
        Iterator<ShapeSpacing> iterator = dataSources.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().writeTo("a", writer, "ds");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }


    /**
     * Appends a new, empty ShapeSpacing and returns it so the caller can fill it in; it is written
     * after the entries already in the list.
     */
    public final ShapeSpacing addDataSource() {
        ShapeSpacing shapeSpacing = new ShapeSpacing();
        dataSources.addItem(shapeSpacing);
        return shapeSpacing;
    }


    public final ShapeSpacing[] getDataSources() {
        return dataSources.toArray(new ShapeSpacing[0]);
    }
}
