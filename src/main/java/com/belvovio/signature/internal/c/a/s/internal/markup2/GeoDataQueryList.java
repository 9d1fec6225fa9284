/*
 * Holds an ordered list of GeoDataContainer children that can be read from XML or built empty, and
 * writes them back in the same order. The reading constructor creates the list first and then lets
 * readChildren pass each child to a handler that appends a GeoDataContainer for every
 * "geoDataEntityQueryResult" element. writeElement emits the start tag, each item under the "cx"
 * prefix, then the end tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * GEO data entity query result list.
 */
public class GeoDataQueryList extends ElementBase {
    // Child elements.
    
    private List<GeoDataContainer> items;
    
    /**
     * Lookup table for child element names.
     */
    private static final KeywordTable elementNames = new KeywordTable(
        "geoDataEntityQueryResult");
    
    /**
     * Parses a GEO data entity query result list.
     */
    public GeoDataQueryList(XmlReader reader) {
        // The list must exist before readChildren runs, since the handler appends to it.
        initItems();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Only "geoDataEntityQueryResult" yields index 0; any other name falls through to
                // return false.
                switch (elementNames.indexOf(reader.getName())) {
                    case 0: // "geoDataEntityQueryResult"
                        GeoDataContainer geoDataContainer = new GeoDataContainer(
                            reader);
                        items.addItem(geoDataContainer);
                        return true;
                }

                return false;
            }
        });
    }

    /**
     * Creates a new empty list of GEO data items.
     */
    public GeoDataQueryList() {
        // Starts with an empty list, so writeElement can iterate without a null check and writes
        // only the start and end tags.
        initItems();
    }

    private void initItems() {
        items = new List<GeoDataContainer>();
    }

    /**
     * Writes a GeoDataQueryList in OOXML.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        Iterator<GeoDataContainer> enumerator = items.iterator();
        try {
            while (enumerator.hasNext())
                enumerator.next().writeElement("cx", writer,
                    "geoDataEntityQueryResult");
        } finally {
            // Runs even if writing an item throws; the iterator is disposed only when it
            // implements IDisposable.
            if (TypeHelper.isInstance(enumerator, IDisposable.class))
                ((IDisposable)enumerator).dispose();
        }

        writer.writeEndElement();
    }
}
