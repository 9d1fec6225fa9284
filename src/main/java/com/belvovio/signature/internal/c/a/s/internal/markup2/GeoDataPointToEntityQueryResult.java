/*
 * Collects the geoDataPointToEntityQueryResult child elements of one element as GeoDataQueries
 * objects. writeTo writes each back, in reading order, as a cx-prefixed child of the same name
 * inside a wrapper named by the caller.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class GeoDataPointToEntityQueryResult extends ElementBase {
    private static final KeywordTable KEYWORDS = new KeywordTable("geoDataPointToEntityQueryResult");
    /**
     * Created by initFields in both constructors, so writeTo always has a list to iterate.
     */
    private List<GeoDataQueries> items;

    public GeoDataPointToEntityQueryResult(XmlReader reader) {
        initFields();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 0: {
                        GeoDataQueries query = new GeoDataQueries(reader);
                        items.addItem(query);
                        return true;
                    }

                    default:
                        // Children with any other local name return false and add nothing.
                        return false;
                }
            }
        });
    }

    public GeoDataPointToEntityQueryResult() {
        initFields();
    }

    private void initFields() {
        items = new List<>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        Iterator<GeoDataQueries> queries = items.iterator();
        try {
            while (queries.hasNext()) {
                GeoDataQueries query = queries.next();
                // Every item is written under this fixed child name, whatever wrapper name the
                // caller passed.
                query.writeTo("cx", writer, "geoDataPointToEntityQueryResult");
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, and the finally block
            // runs even if a query's writeTo throws.
            if (TypeHelper.isInstance(queries, IDisposable.class)) {
                ((IDisposable) queries).dispose();
            }
        }

        writer.writeEndElement();
    }
}
