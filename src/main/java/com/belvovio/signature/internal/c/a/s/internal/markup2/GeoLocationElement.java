/*
 * Wraps one optional geoLocation child. Reading builds a GeoLocation from a child with that local
 * name, and writing emits the wrapper with that child under the cx prefix when one is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class GeoLocationElement extends ElementBase {
    private GeoLocation geoLocation;
    private static final KeywordTable GEO_LOCATION_NAME = new KeywordTable("geoLocation");

    public GeoLocationElement(final XmlReader reader) {
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean onChild(XmlReader xmlReader) {
                // Only geoLocation is handled, and a repeated one replaces the earlier one; any
                // other child returns false as unhandled.
                switch (GeoLocationElement.GEO_LOCATION_NAME.indexOf(reader.getLocalName())) {
                    case 0: {
                        GeoLocationElement.this.geoLocation = new GeoLocation(reader);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public GeoLocationElement() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (this.geoLocation != null) {
            this.geoLocation.writeElement("cx", writer, "geoLocation");
        }
        writer.writeEndElement();
    }
}
