/*
 * Holds a list of geoLocationQueryResult children. The reading constructor appends one
 * GeoLocations for each matching child of the XmlReader, and writeElement writes them back in the
 * same order under the "cx" prefix. Both constructors create the list, so it is empty rather than
 * null when there are no results.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.slides.internal.in.TypeUtil;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class GeoLocationQueryResults extends ElementBase {
    private List<GeoLocations> queryResults;

    private static final KeywordTable elementNames = new KeywordTable(
            "geoLocationQueryResult"
    );

    public GeoLocationQueryResults(final XmlReader reader) {
        // The list must exist before parseChildren runs, because its handler appends to it.
        initList();

        parseChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Only geoLocationQueryResult children are taken; other names return false to
                // parseChildren.
                switch (elementNames.indexOf(reader.getLocalName())) {
                    case 0:
                        GeoLocations geoLocations = new GeoLocations(reader);
                        queryResults.addItem(geoLocations);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public GeoLocationQueryResults() {
        initList();
    }

    private void initList() {
        this.queryResults = new List<GeoLocations>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        // Results are written in list order, and the finally block disposes the iterator if it is
        // IDisposable, even if a write throws. An empty list produces an element with no children.
        Iterator iterator = this.queryResults.iterator();
        try {
            while (iterator.hasNext()) {
                ((GeoLocations) iterator.next()).writeTo("cx", writer, "geoLocationQueryResult");
            }
        } finally {
            if (TypeUtil.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }
}
