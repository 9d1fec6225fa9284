/*
 * Holds an ordered list of gradient stops and writes them back as gs children under the a prefix.
 * Stops come either from XML, where each gs child is appended in input order, or from addEntry,
 * which appends an empty stop for the caller to fill.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.office.core.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.vendor.office.core.ms.System.IDisposable;
import com.belvovio.signature.internal.vendor.office.core.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class EntryCollection extends ElementBase {
    private List<GradientStop2> items;

    private static final KeywordTable nameTable = new KeywordTable("gs");

    public EntryCollection(XmlReader reader) {
        initItems();
        this.readChildren(reader, new ChildHandler() {
            @Override
            public final boolean handle(XmlReader current) {
                // Only gs is recognised; other children return false and are left to readChildren.
                switch (nameTable.indexOf(reader.getLocalName())) {
                    case 0:
                        GradientStop2 item = new GradientStop2(reader);
                        items.addItem(item);
                        return true;
                }
                return false;
            }
        });
    }

    public EntryCollection() {
        initItems();
    }

    private void initItems() {
        items = new List<GradientStop2>();
    }

    @Override
    public void writeContent(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        // Stops are written in list order. An iterator that implements IDisposable is disposed in
        // finally, even if a stop's write throws.
        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                ((GradientStop2) iterator.next()).writeContent("a", writer, "gs");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    /**
     * Each call appends a new stop after those already present, so two calls yield two more stops.
     */
    public final GradientStop2 addEntry() {
        GradientStop2 item = new GradientStop2();
        items.addItem(item);
        return item;
    }

    /**
     * Returns the stops as an array in list order.
     */
    public final GradientStop2[] getEntries() {
        return items.toArray(new GradientStop2[0]);
    }
}
