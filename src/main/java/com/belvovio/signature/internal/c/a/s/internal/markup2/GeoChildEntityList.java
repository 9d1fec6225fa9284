/*
 * Collects repeated "geoChildEntitiesQueryResult" children into an ordered list of GeoEntities and
 * writes them back. The reader constructor appends one entry per matching child, in document
 * order. writeElement wraps the list in an element named by the caller and emits each entry with
 * prefix "cx" under the fixed child name. The no-arg constructor starts with an empty list, which
 * writes as an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.common.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.common.api.slides.internal.util.Operators;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.common.api.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.common.api.slides.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class GeoChildEntityList extends ElementBase {
    /**
     * Created by initItems in both constructors, so writeElement always has a list to iterate.
     */
    private List<GeoEntities> items;
    private static final KeywordTable QUERY_NAMES = new KeywordTable("geoChildEntitiesQueryResult");

    public GeoChildEntityList(XmlReader reader) {
        initItems();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (QUERY_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        GeoEntities geoEntities = new GeoEntities(reader);
                        items.addItem(geoEntities);
                        return true;
                    default:
                        // Any other child name is reported as not handled, and nothing is added.
                        return false;
                }
            }
        });
    }

    public GeoChildEntityList() {
        initItems();
    }

    private void initItems() {
        this.items = new List<GeoEntities>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        Iterator iterator = items.iterator();
        // Entries are written in insertion order, and the iterator is disposed in finally even if
        // a nested write throws.
        try {
            while (iterator.hasNext()) {
                GeoEntities item = (GeoEntities) iterator.next();
                item.writeElement("cx", writer, "geoChildEntitiesQueryResult");
            }
        } finally {
            if (Operators.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
